/*
 * Routes the themed progress dialog's negative button to its cancel listener, so a button press
 * and a back-key cancel both run the same listener.
 */
package com.iflytek.common.util.graphics;

import android.content.DialogInterface;

final class ProgressCancelClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnCancelListener cancelListener;

    ProgressCancelClickListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 将按键动作转发为取消事件。
        cancelListener.onCancel(dialog);
    }
}
