// Stand-in for the host application's dialog result.
package com.subx.general.core.api;

public class ReturnState
{
  public enum State
  {
    OK, CANCEL
  }

  public State result = State.CANCEL;
}
