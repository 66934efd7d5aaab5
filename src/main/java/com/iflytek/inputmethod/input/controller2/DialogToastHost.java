/*
 * Minimal host for launching activities, showing dialogs, and showing toasts from either a
 * resource id or literal text.
 */
package com.iflytek.inputmethod.input.controller2;

import android.app.Dialog;
import android.content.Intent;

public interface DialogToastHost
{
    void launchActivity(Intent intent);

    boolean showDialog(Dialog dialog);

    void showToastTip(int resId);

    void showToastTip(String text);
}
