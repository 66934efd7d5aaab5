/*
 * ListPreference whose dialog reports each tapped item to a PreviewValueListener at once but saves
 * a value only on positive close. onPrepareDialogBuilder seeds selectedIndex from the stored
 * value, and PreviewDialogClickListener updates it on each tap. onDialogClosed then saves the
 * entry at selectedIndex if the change listener accepts it. A styled attribute can turn off click
 * sounds on the dialog's list.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListView;

import com.iflytek.inputmethod.ResourceStyleables;

/**
 * 带预览功能的列表设置项
 *
 */
public class PreviewListPreference extends ListPreference {

    private boolean soundEffectsEnabled;
    /**
     * A value of -1 means no selection. PreviewDialogClickListener writes this field directly.
     */
    int selectedIndex = -1;

    PreviewValueListener listener;

    public PreviewListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.PreviewListPreference);
        // Defaults to true when the attribute is absent.
        soundEffectsEnabled = a.getBoolean(0, true);
        a.recycle();
    }

    public PreviewListPreference(Context context) {
        super(context);
        soundEffectsEnabled = true;
    }

    public final void setValueListener(PreviewValueListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        selectedIndex = findIndexOfValue(this.getValue());
        builder.setSingleChoiceItems(this.getEntries(), selectedIndex,
                new PreviewDialogClickListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The parent's own commit is not used; the chosen value is committed below.
        super.onDialogClosed(false);
        CharSequence[] entries = this.getEntryValues();
        // Cancelling the dialog saves nothing. Closing positively without a tap, when the stored
        // value is not among the entries, also saves nothing, because selectedIndex stays -1.
        if (positiveResult && selectedIndex >= 0 && entries != null) {
            String value = entries[selectedIndex].toString();
            if (callChangeListener(value)) {
                this.setValue(value);
            }
        }
    }

    @Override
    protected void showDialog(Bundle savedInstanceState) {
        super.showDialog(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            ListView listView = alertDialog.getListView();
            if (listView != null) {
                listView.setSoundEffectsEnabled(soundEffectsEnabled);
            }
        }
    }
}
