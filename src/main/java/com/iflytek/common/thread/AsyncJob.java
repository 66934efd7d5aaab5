package com.iflytek.common.thread;

import com.iflytek.common.thread.pool.BaseAsyncTask;

public abstract class AsyncJob<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result>
{
  /**
   * One handler is shared by all jobs. Each message carries its owning job.
   */
  private static final ResultHandler mainHandler = new ResultHandler((byte)0);

  protected final <T> void publishProgress(T progress)
  {
    // what=1 is delivered to onPostExecute with progress as args[0].
    mainHandler.obtainMessage(1, new TaskMessage(this, progress)).sendToTarget();
  }
}
