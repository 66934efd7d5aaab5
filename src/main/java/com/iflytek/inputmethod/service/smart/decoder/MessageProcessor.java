/*
 * Contract for handling an Android Message and for turning a Message into a SmartSessionState.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.os.Message;

import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;

interface MessageProcessor {
  public abstract void handle(Message message);

  public abstract SmartSessionState convert(Message message);
}
