/*
 * Root settings screen. It sends each row to its own screen through a listener built with this
 * activity, and it offers a reset button. onCreate acquires two service handles, the main client
 * (id 16) and the assist manager (id 48), and onDestroy releases both. No connection listener is
 * registered here. Instead, recoverAllSettings checks each connection when a reset is asked for
 * and restores only what is reachable.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsMainActivity extends SettingsBaseActivity {

    /**
     * Both handles stay held for the activity's whole life, and each use checks the connection at
     * call time.
     */
    MainServiceClient imeService;
    ExternalAssistManager assistService;
    Dialog confirmDialog;

    /**
     * Restores the default settings of both services and shows a toast.
     */
    static void recoverAllSettings(SettingsMainActivity activity) {
        // The main service part runs only while that client is connected.
        if (activity.imeService.isConnected()) {
            activity.imeService.isLoaded();
            activity.imeService.restoreDefaultSymbols();
        }
        // The assist part needs a non-null, connected manager and a non-null store. Only then is
        // the hotword notification flag set back to true.
        if (activity.assistService != null && activity.assistService.isConnected()) {
            SettingsStore assistSettings = activity.assistService.getStatistics();
            if (assistSettings != null) {
                assistSettings.putBoolean("setting_hotword_notification_enable", true);
            }
        }
        // The toast is shown in every case, including when neither service was connected.
        ToastUtils.showToastText(activity, activity.getString(R.string.recover_all_toast), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_settings_layout);
        setupTitle();

        imeService = (MainServiceClient) ServiceManager.acquire(
                getApplicationContext(), 16);
        // This cast relies on acquire returning an ExternalAssistManager for id 48.
        assistService = (ExternalAssistManager) ServiceManager.acquire(
                getApplicationContext(), 48);

        SettingItemText inputItemText = (SettingItemText) findViewById(
                R.id.main_input_settings);
        inputItemText.setOnClickListener(new OpenInputSettingsClickListener(this));

        SettingItemText keyBoardItemText = (SettingItemText) findViewById(
                R.id.main_keyboard_settings);
        keyBoardItemText.setOnClickListener(new OpenKeyBoardSettingsClickListener(this));

        SettingItemText voiceItemText = (SettingItemText) findViewById(
                R.id.main_voice_settings);
        voiceItemText.setOnClickListener(new OpenVoiceSettingsClickListener(this));

        SettingItemText writeItemText = (SettingItemText) findViewById(
                R.id.main_write_settings);
        writeItemText.setOnClickListener(new WriteSettingsClickListener(this));
        
        SettingItemText aboutItemText = (SettingItemText) findViewById(
                R.id.main_about_settings);
        aboutItemText.setOnClickListener(new AboutClickListener(this));

        Button resetButton = (Button) findViewById(R.id.main_reset_settings);
        // The reset listener gets this activity so it can pass it to recoverAllSettings.
        resetButton.setOnClickListener(new RecoverAllClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceManager.release(getApplicationContext(), 16);
        ServiceManager.release(getApplicationContext(), 48);
    }
}
