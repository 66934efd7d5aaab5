/*
 * Adds activity-for-result launches, cancellable dialogs, feature flags and dialog-state queries
 * to toast hosting; AssistResultHandler uses it to start an activity with request code 7168.
 */
package com.iflytek.inputmethod.input.controller2;

import android.app.Dialog;
import android.os.Bundle;

public interface DialogHost extends DialogToastHost
{
    void startActivityForResult(Bundle extra, int requestCode);

    boolean showDialogWithCancel(Dialog show,boolean negitiveButton);

    boolean isFeatureEnabled(int id);

    void setFeatureState(int outId);

    boolean isDialogShowing();

    void dismissDialog();
}
