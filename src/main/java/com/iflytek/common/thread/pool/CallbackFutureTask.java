package com.iflytek.common.thread.pool;

import com.iflytek.common.thread.callback.TaskCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class CallbackFutureTask<T> extends FutureTask<T>
{
  private TaskCallback listener;

  public CallbackFutureTask(TaskCallback listener, Callable<T> callable)
  {
    super(callable);
    this.listener = listener;
  }

  /**
   * The listener hears onCancel even when super.cancel returns false, for example when the task
   * has already finished.
   */
  public final boolean cancel(boolean mayInterruptIfRunning)
  {
    boolean cancelled = super.cancel(mayInterruptIfRunning);
    if (this.listener != null)
      this.listener.onCancel();
    return cancelled;
  }

  /**
   * Reports the computed value to the listener. A failure inside the callable gives no result, so
   * the listener hears onCancel. A cancelled task reports nothing here; cancel() tells the listener.
   */
  protected final void done()
  {
    try
    {
      if (this.listener != null)
      {
        this.listener.onResult(get());
      }
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      return;
    }
    catch (ExecutionException localExecutionException)
    {
      this.listener.onCancel();
    }
    catch (CancellationException localCancellationException)
    {
    }
  }

  public final void run()
  {
    super.run();
  }
}
