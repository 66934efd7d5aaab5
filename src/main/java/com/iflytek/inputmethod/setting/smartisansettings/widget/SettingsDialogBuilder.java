package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

/**
 * Builder of the settings' dialogs (DialogUtils, the install declaration, the speech language
 * list); the platform AlertDialog builder does the work. The title is its own view with id
 * R.id.tv_title, so callers can restyle it in the built dialog: its views exist once it is built.
 */
public class SettingsDialogBuilder extends AlertDialog.Builder {
    public SettingsDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.tv_title);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad / 2);
        return setCustomTitle(titleView);
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        return setTitle(getContext().getText(titleId));
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        dialog.create();
        return dialog;
    }
}
