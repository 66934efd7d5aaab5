package com.iflytek.common.thread;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.thread.callback.MessageCallback;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.thread.pool.ThreadPools;

public abstract class BackgroundHandler extends Handler
{
  private MessageCallback mCallback;
  private Handler mHandler;

  public BackgroundHandler(ThreadId paramThreadId)
  {
    // Priority 10 is the value of Process.THREAD_PRIORITY_BACKGROUND.
    super(ThreadPools.getHandlerThread(paramThreadId.getId(), paramThreadId.getLabel(), 10).getLooper());
  }

  public BackgroundHandler(ThreadId paramThreadId, int paramInt)
  {
    super(ThreadPools.getHandlerThread(paramThreadId.getId(), paramThreadId.getLabel(), paramInt).getLooper());
  }

  /**
   * The main-thread handler is built only once and keeps a weak reference to the first callback.
   * Later calls only replace mCallback, which gates onBack.
   */
  public void registCallback(MessageCallback paramMessageCallback)
  {
    if (this.mHandler == null)
      this.mHandler = new CallbackHandler(paramMessageCallback);
    this.mCallback = paramMessageCallback;
  }

  /**
   * Forwards to the main thread only after a callback has been registered; otherwise the message
   * is dropped.
   */
  protected void onBack(Message paramMessage)
  {
    if ((this.mHandler != null) && (this.mCallback != null))
      this.mHandler.sendMessage(paramMessage);
  }

  public void release()
  {
  }

  /**
   * Runs on the shared HandlerThread for this ThreadId.
   */
  public void handleMessage(Message paramMessage)
  {
    execute(paramMessage);
  }

  protected abstract void execute(Message paramMessage);
}
