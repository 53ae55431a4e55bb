// Stand-in for the host application's error of a Qlc server request.
package com.sytalin.publisher.core.iapi;

public class PublishException extends RuntimeException
{
  public PublishException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
