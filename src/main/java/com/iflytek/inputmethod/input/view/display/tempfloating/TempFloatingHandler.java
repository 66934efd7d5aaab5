/*
 * Runs delayed tasks for a TempFloatingWindow: MSG_ROTATION stops the window's icon spin and
 * MSG_HIDE_CLOSE_ICON hides its close button. It holds the window only weakly, so a message still
 * queued after the window is collected is dropped rather than acted on.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

public final class TempFloatingHandler extends Handler
{
    /** The message id for close icon hides.*/
    public static final int MSG_HIDE_CLOSE_ICON  = 0x2;

    /**
     * Sent with a 500 ms delay by showText to end the icon's spin.
     */
    public static final int MSG_ROTATION = 0x1;

    /** Weak reference to the owner window, so the handler does not keep it alive. */
    WeakReference<TempFloatingWindow> ownerRef;


    public TempFloatingHandler(TempFloatingWindow callBack)
    {
        ownerRef = new WeakReference<TempFloatingWindow>(callBack);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Null once the window has been collected; the message is then ignored.
        TempFloatingWindow owner = ownerRef.get();

        if (null != msg && null != owner)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("TempFloatingWindow", "handleMessage(), msg.what is " + msg.what);
            }

            switch(msg.what)
            {
                case MSG_ROTATION:
                    // Only clears the animation; the Animation object is kept, so the next
                    // showText can start it again.
                    if (owner.rotateAnimation != null) {
                        owner.iconView.clearAnimation();
                    }
                    break;
                case MSG_HIDE_CLOSE_ICON:
                    owner.hideCloseIcon();
                    break;
                default:
                  break;
            }
        }
    }
}
