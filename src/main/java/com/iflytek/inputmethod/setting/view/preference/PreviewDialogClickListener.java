/*
 * Item-click listener for the single-choice list in PreviewListPreference's dialog. It records the
 * tapped index and reports the matching entry value to the preference's listener as a preview,
 * without saving it.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.content.DialogInterface;

final class PreviewDialogClickListener implements DialogInterface.OnClickListener {

    final PreviewListPreference preference;

    PreviewDialogClickListener(PreviewListPreference preference){
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preference.selectedIndex = which;

        CharSequence[] entries = preference.getEntryValues();
        if(preference.listener != null && entries != null && which >= 0){
            String value = entries[which].toString();
            preference.listener.onValueSelected(preference, value);
        }
    }
}
