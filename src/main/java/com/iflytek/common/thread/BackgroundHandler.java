/*
 * Runs subclass work in execute on a background HandlerThread that every handler with the same
 * ThreadId shares; onBack passes results to the main thread through a registered MessageCallback.
 */
package com.iflytek.common.thread;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.iflytek.common.thread.callback.MessageCallback;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.thread.pool.ThreadPools;

public abstract class BackgroundHandler extends Handler
{
  private MessageCallback mCallback;
  private Handler mHandler;

  public BackgroundHandler(ThreadId threadId)
  {
    // Handlers built with the same ThreadId share one looper thread, which runs at background
    // priority by default.
    super(ThreadPools.getHandlerThread(threadId.getId(), threadId.getLabel(), Process.THREAD_PRIORITY_BACKGROUND).getLooper());
  }

  public BackgroundHandler(ThreadId threadId, int priority)
  {
    super(ThreadPools.getHandlerThread(threadId.getId(), threadId.getLabel(), priority).getLooper());
  }

  public void registCallback(MessageCallback callback)
  {
    // The main-thread CallbackHandler is built once, around the first callback given; later calls
    // only replace mCallback.
    if (this.mHandler == null)
      this.mHandler = new CallbackHandler(callback);
    this.mCallback = callback;
  }

  protected void onBack(Message msg)
  {
    // Without a registered callback, onBack drops the message.
    if ((this.mHandler != null) && (this.mCallback != null))
      this.mHandler.sendMessage(msg);
  }

  public void release()
  {
  }

  public void handleMessage(Message msg)
  {
    execute(msg);
  }

  protected abstract void execute(Message msg);
}
