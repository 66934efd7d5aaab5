/*
 * Lets the user pick one of two English keyboard layouts, letter or words, stored as flag 8195 in
 * the main service client. onResume marks the stored choice with a checkmark. onClick moves the
 * checkmark, writes the flag when the service is connected, and closes the screen.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsCircumscribedKeyboardActivity extends SettingsBaseActivity implements View.OnClickListener {
    private MainServiceClient settingsManager;

    private SettingItemCheck letterSettings;
    private SettingItemCheck wordsSettings;

    public SettingsCircumscribedKeyboardActivity() {
        super();
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_circumscribed_keyboard_layout);
        setupTitle();
        // Service key 16 yields the MainServiceClient that every read and write on this screen
        // goes through.
        this.settingsManager = (MainServiceClient) ServiceManager.acquire(this.getApplicationContext(), 16);
        
        this.letterSettings = (SettingItemCheck) this.findViewById(R.id.circumscribed_keyboard_letter_settings);
        this.letterSettings.setOnClickListener(this);

        this.wordsSettings = (SettingItemCheck) this.findViewById(R.id.circumscribed_keyboard_words_settings);
        this.wordsSettings.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // Words sets flag 8195 true and letter sets it false; the checkmark moves even when the
        // service is disconnected, and in that case nothing is stored.
        switch (view.getId()) {
        case R.id.circumscribed_keyboard_letter_settings:
            this.letterSettings.setCheckVisible(true);
            this.wordsSettings.setCheckVisible(false);
            if(this.settingsManager.isConnected()) {
                this.settingsManager.setFlag(8195, false);
            }
            break;
        case R.id.circumscribed_keyboard_words_settings:
            this.letterSettings.setCheckVisible(false);
            this.wordsSettings.setCheckVisible(true);
            if(this.settingsManager.isConnected()) {
                this.settingsManager.setFlag(8195, true);
            }
            break;
        }
        // This runs for every click, so picking an option returns to the previous screen at once.
        this.finish();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // True checks the words item and false checks the letter item, matching what onClick
        // writes.
        if(this.settingsManager.getFlag(8195)) {
            this.letterSettings.setCheckVisible(false);
            this.wordsSettings.setCheckVisible(true);
        } else {
            this.letterSettings.setCheckVisible(true);
            this.wordsSettings.setCheckVisible(false);
        }
    }
}
