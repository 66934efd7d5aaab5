/*
 * Lets the back key close the try page by forwarding a released back key to closePage and
 * consuming it.
 */
package com.iflytek.inputmethod.setting.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {

    final SkinTryView host;

    BackKeyListener(SkinTryView view) {
        host = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the key-up event acts, so one press closes the page once. The down event and all
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            host.closePage();
            result = true;
        }
        return result;
    }

}
