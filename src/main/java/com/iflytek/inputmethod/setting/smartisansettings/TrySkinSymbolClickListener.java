/*
 * Opens the skin trial screen for custom symbols by handing SettingLauncher a bundle that names
 * the trial type.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.setting.SettingLauncher;

/**
 * User symbol try skin click listener
 */
final class TrySkinSymbolClickListener implements View.OnClickListener {
    final SettingsUserDefinedSymbolActivity activity;

    TrySkinSymbolClickListener(SettingsUserDefinedSymbolActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Launch the try skin setting for custom symbols
     */
    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("try_skin_type", "try_skin_custom_symbol");
        // Launched with the application context rather than the activity. The same 8960 code is
        // used for the toolbar's custom trial launch.
        SettingLauncher.launch(activity.getApplicationContext(), bundle, 8960);
    }
}
