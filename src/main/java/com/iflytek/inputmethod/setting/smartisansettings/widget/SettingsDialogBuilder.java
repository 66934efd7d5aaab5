package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.app.AlertDialog;
import android.content.Context;

/** Builder of the settings' dialogs (DialogUtils); the platform AlertDialog builder does the work. */
public class SettingsDialogBuilder extends AlertDialog.Builder {
    public SettingsDialogBuilder(Context context) {
        super(context);
    }
}
