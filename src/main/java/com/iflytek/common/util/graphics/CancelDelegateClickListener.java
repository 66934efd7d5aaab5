/*
 * Lets the progress dialog's negative button behave like a cancel: a press hands the same dialog
 * to the stored cancel listener, which DialogUtils also registers for back-key cancels.
 */
package com.iflytek.common.util.graphics;

import android.content.DialogInterface;

final class CancelDelegateClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnCancelListener cancelListener;

    CancelDelegateClickListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 将按键动作转发为取消事件。
        cancelListener.onCancel(dialog);
    }
}
