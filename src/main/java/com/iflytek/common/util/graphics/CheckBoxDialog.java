/*
 * AlertDialog whose content view is one check box, created in the constructor so its label and
 * change listener can be set before showing; title, message and buttons use the normal AlertDialog
 * setters.
 */
package com.iflytek.common.util.graphics;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CheckBoxDialog extends AlertDialog {
    private CheckBox checkBox;

    public CheckBoxDialog(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        // 参数依次为左、上、右、下间距
        setView(checkBox, 19, 0, 15, 0);
    }

    public final void setCheckBoxText(CharSequence text) {
        checkBox.setText(text);
    }

    public final void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }
}
