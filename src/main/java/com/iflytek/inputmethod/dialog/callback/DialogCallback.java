/*
 * Callback with one method that is handed an android.app.Dialog instance.
 */
package com.iflytek.inputmethod.dialog.callback;

import android.app.Dialog;

public interface DialogCallback {
    void showDialog(Dialog dialog);
}
