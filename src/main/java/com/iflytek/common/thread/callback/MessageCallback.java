/*
 * Receives the messages that CallbackHandler delivers on the main thread.
 */
package com.iflytek.common.thread.callback;

import android.os.Message;

public abstract interface MessageCallback
{
  public abstract void onMessage(Message msg);
}
