package com.iflytek.common.thread.pool;

import com.iflytek.common.thread.callback.TaskCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class CallbackFutureTask<T> extends FutureTask<T>
{
  private TaskCallback listener;

  public CallbackFutureTask(TaskCallback paramTaskCallback, Callable<T> paramCallable)
  {
    super(paramCallable);
    this.listener = paramTaskCallback;
  }

  /**
   * The listener hears onCancel even when super.cancel returns false, for example when the task
   * has already finished.
   */
  public final boolean cancel(boolean paramBoolean)
  {
    boolean bool = super.cancel(paramBoolean);
    if (this.listener != null)
      this.listener.onCancel();
    return bool;
  }

  /**
   * Reports the computed value to the listener. A failure inside the callable is swallowed, so the
   * listener gets no result.
   */
  protected final void done()
  {
    try
    {
      if (this.listener != null)
      {
        Object localObject = get();
        this.listener.onResult(localObject);
      }
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      return;
    }
    catch (ExecutionException localExecutionException)
    {
    }
  }

  public final void run()
  {
    super.run();
  }
}
