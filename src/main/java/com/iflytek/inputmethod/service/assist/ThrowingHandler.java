/*
 * Rethrows the RuntimeException carried by any message whose what is 0, on the thread of the given
 * looper, which is how MainThreadThrower surfaces errors there; other messages are ignored.
 */
package com.iflytek.inputmethod.service.assist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ThrowingHandler extends Handler {
	
    ThrowingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: 
                throw (RuntimeException) message.obj;
            default:
        	    break;
        }
    }
}
