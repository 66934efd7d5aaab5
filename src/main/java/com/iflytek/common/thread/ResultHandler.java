/*
 * Handles job messages posted by AsyncJob: what 1 calls the owning job's onPostExecute with the
 * first argument unless the job is cancelled, and other codes do nothing.
 */
package com.iflytek.common.thread;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler
{
  private ResultHandler()
  {
  }

  ResultHandler(byte unused)
  {
    this();
  }

  public final void handleMessage(Message msg)
  {
    TaskMessage localTaskMessage = (TaskMessage)msg.obj;
    switch (msg.what)
    {
    default:
      return;
    case 1:
      // Deliver the result only if the job was not cancelled
      if (!localTaskMessage.owner.isCancelled())
        localTaskMessage.owner.onPostExecute(localTaskMessage.args[0]);
      return;
    case 2:
    }
  }
}
