/*
 * Delivers delayed contact word messages back to ContactWordDialogs while holding it only through
 * a weak reference.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakDialogHandler extends Handler
{
    private WeakReference<ContactWordDialogs> ownerRef;
    
    WeakDialogHandler(ContactWordDialogs invoker)
    {
        ownerRef = new WeakReference<ContactWordDialogs>(invoker);
    }

    /*
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // If the owner has already been garbage collected, the message is dropped.
        ContactWordDialogs dialogs = ownerRef.get();
        if(null != dialogs)
        {
            dialogs.handleContactWordSelection(msg.arg1, (String)msg.obj);
        }
    }
}
