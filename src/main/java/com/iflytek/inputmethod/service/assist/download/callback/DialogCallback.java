/*
 * Single-method callback interface that hands its implementer an Android Dialog.
 */
package com.iflytek.inputmethod.service.assist.download.callback;

import android.app.Dialog;

public interface DialogCallback {
    void onDialogShown(Dialog dialog);
}
