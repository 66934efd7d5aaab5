/*
 * Counts back presses on the notice dialog in the owner's retryCount. A back key-down is consumed
 * while the count is below 2. Once the count reaches 2, the next back event, such as the release
 * of the second press, resets it and dismisses the dialog. Any other key also resets the count and
 * dismisses.
 */
package com.iflytek.inputmethod.input.notice;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NoticeKeyListener implements DialogInterface.OnKeyListener {

    final NoticeDialog owner;
    
    NoticeKeyListener( NoticeDialog d ) {
        owner = d;
    }

    public final boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            if ( owner.retryCount < 2 ) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ++owner.retryCount;
                    return true;
                }
            }
            else {
                owner.retryCount = 0;
                dialog.dismiss();
            }
        }
        else {
            owner.retryCount = 0;
            dialog.dismiss();
        }
        return false;
    }

}
