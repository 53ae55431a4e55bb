// Stand-in for the host application's factory that makes new instances of a class.
package com.subx.general.core.iapi.factory;

import java.util.function.Supplier;

public class GenericFactory<T> implements Supplier<T>
{
  private final Class<T> type;

  private GenericFactory(Class<T> type)
  {
    this.type = type;
  }

  public static <T> GenericFactory<T> create(Class<T> type)
  {
    return new GenericFactory<>(type);
  }

  @Override
  public T get()
  {
    try
    {
      return type.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
