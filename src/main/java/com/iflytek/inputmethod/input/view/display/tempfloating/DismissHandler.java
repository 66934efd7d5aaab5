/*
 * Hides the floating window's close button when message 1 arrives. FloatWindowView posts that
 * message five seconds after a touch ends, and removes it while the button is being repositioned.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler
{
    final FloatWindowView floatView;

    DismissHandler(FloatWindowView floatWindowView)
    {
        // The no-argument constructor binds the handler to the looper of the thread that creates
        // it.
        super();
        this.floatView = floatWindowView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                break;
            case 1:
                floatView.hideCloseView();
                break;
        }
    }
}
