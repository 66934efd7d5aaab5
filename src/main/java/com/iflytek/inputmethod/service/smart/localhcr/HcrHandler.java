/*
 * Handler on the given looper that turns message 1 into applyResult, passing obj as the
 * PendingResult (null when no candidate came) and arg1 as the request id.
 */
package com.iflytek.inputmethod.service.smart.localhcr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class HcrHandler
  extends Handler
{
  final HcrInputController owner;
  
  HcrHandler(HcrInputController controller, Looper looper)
  {
    super(looper);
    owner = controller;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 1: 
      owner.applyResult((PendingResult)message.obj, message.arg1);
      break;
    default: 
      break;
    }
  }
}
