/*
 * Shows the held toast when run; it is posted with a delay to repeat an earlier toast.
 */
package com.iflytek.inputmethod.permission;

import android.widget.Toast;

final class ToastShowRunnable implements Runnable {
    final Toast toast;

    ToastShowRunnable(Toast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        toast.show();
    }
}
