/*
 * Delivers messages on the main looper to a MessageCallback held only weakly, so this handler does
 * not keep the callback alive; once the callback is collected, messages are dropped without
 * notice.
 */
package com.iflytek.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.common.thread.callback.MessageCallback;

import java.lang.ref.WeakReference;

final class CallbackHandler extends Handler
{
  private WeakReference<MessageCallback> callbackRef;

  public CallbackHandler(MessageCallback callback)
  {
    super(Looper.getMainLooper());
    this.callbackRef = new WeakReference(callback);
  }

  public final void handleMessage(Message msg)
  {
    MessageCallback localMessageCallback = this.callbackRef.get();
    if (localMessageCallback != null)
      localMessageCallback.onMessage(msg);
  }
}
