/*
 * Listener that CallbackFutureTask tells of a task's result or its cancellation.
 */
package com.iflytek.common.thread.callback;

public abstract interface TaskCallback
{
  public abstract <V> V onResult(V result);

  public abstract void onCancel();
}
