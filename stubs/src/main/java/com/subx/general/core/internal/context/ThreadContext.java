// Stand-in for the host application's per-thread context values.
package com.subx.general.core.internal.context;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class ThreadContext
{
  private static final ThreadContext INSTANCE = new ThreadContext();

  private final ThreadLocal<Map<Class<?>, Deque<Object>>> values = ThreadLocal.withInitial(HashMap::new);

  public static ThreadContext instance()
  {
    return INSTANCE;
  }

  public <T> void push(Class<T> type, T value)
  {
    values.get().computeIfAbsent(type, key -> new ArrayDeque<>()).push(value);
  }

  public Object pop(Class<?> type)
  {
    return values.get().get(type).pop();
  }
}
