/*
 * Click handler on the input settings screen that opens SettingsUserDefinedSymbolActivity with an
 * explicit intent carrying no extras; the view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenUserSymbolClickListener implements View.OnClickListener {
    final SettingsInputActivity activity;

    OpenUserSymbolClickListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsUserDefinedSymbolActivity.class);
        this.activity.startActivity(intent);
    }
}
