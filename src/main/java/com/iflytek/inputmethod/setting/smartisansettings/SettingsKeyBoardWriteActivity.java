/*
 * Controls the handwriting screen mode through int setting 4100: 1 is half screen, 3 is full
 * screen, and 0 shows the switch as off. When the mode is nonzero, refreshScreenSettings copies it
 * into setting 4144. That way the half or full choice can still be marked while the switch is off.
 * Settings are read on resume and on connection while resumed, and row clicks write 4100 right
 * away.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsKeyBoardWriteActivity extends SettingsBaseActivity
        implements OnClickListener, ConnectionListener {

    SettingItemCheck halfScreenCheck;
    SettingItemCheck fullScreenCheck;
    private SettingItemSwitch layoutScreenSwitch;

    MainServiceClient imeService;

    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_keyboard_write_layout);
        setupTitle();

        // Acquired with the activity as context and released with the same context in onDestroy.
        imeService = (MainServiceClient) ServiceManager.acquire(this, 16);
        if (!imeService.isConnected()) {
            imeService.addListener(this);
        }

        halfScreenCheck = (SettingItemCheck) findViewById(R.id.write_keyboard_half_screen_settings);
        halfScreenCheck.setOnClickListener(this);
        // Half screen is marked by default until the service values are read.
        halfScreenCheck.setCheckVisible(true);

        fullScreenCheck = (SettingItemCheck) findViewById(R.id.write_keyboard_full_screen_settings);
        fullScreenCheck.setOnClickListener(this);

        layoutScreenSwitch = (SettingItemSwitch) findViewById(R.id.write_keyboard_layout_screen_settings);
        // The switch listener gets this activity, which gives it access to the two rows.
        layoutScreenSwitch.setCheckedListener(new KeyBoardWriteCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imeService.removeListener(this);
        ServiceManager.release(this, 16);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows follow the switch's current state first. When connected, refreshScreenSettings
        // then overrides this with the stored mode.
        if (layoutScreenSwitch.isChecked()) {
            halfScreenCheck.setEnabled(true);
            fullScreenCheck.setEnabled(true);
        } else {
            halfScreenCheck.setEnabled(false);
            fullScreenCheck.setEnabled(false);
        }
        refreshScreenSettings();
        // Cleared in onPause, so onConnected refreshes only while the screen is in front.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the half screen row is treated as the full screen row, so only these
        // two rows may use this listener.
        if (view.getId() == R.id.write_keyboard_half_screen_settings) {
            halfScreenCheck.setCheckVisible(true);
            fullScreenCheck.setCheckVisible(false);
            imeService.setIntSetting(4100, 1);
        } else {
            halfScreenCheck.setCheckVisible(false);
            fullScreenCheck.setCheckVisible(true);
            imeService.setIntSetting(4100, 3);
        }
    }

    @Override
    public void onConnected() {
        // The connection is checked again here, as well as the resumed state.
        if (imeService.isConnected() && resumed) {
            refreshScreenSettings();
        }
    }

    @Override
    public void onDisconnected() {
    }

    private void refreshScreenSettings() {
        if (imeService.isConnected()) {
            int screenMode = imeService.getIntSetting(4100);
            // A nonzero mode means the switch is on, and it is saved to 4144 as the remembered
            // choice. For example, 4100 = 3 copies 3 to 4144, checks the switch and marks the full
            // screen row.
            if (screenMode != 0) {
                imeService.setIntSetting(4144, screenMode);
                layoutScreenSwitch.setChecked(true);
                halfScreenCheck.setEnabled(true);
                fullScreenCheck.setEnabled(true);
            } else {
                // A zero mode shows the remembered choice from 4144 with both rows disabled.
                screenMode = imeService.getIntSetting(4144);
                layoutScreenSwitch.setChecked(false);
                halfScreenCheck.setEnabled(false);
                fullScreenCheck.setEnabled(false);
            }
            // Values other than 1 and 3, such as 0 in both settings, leave the check marks
            // unchanged.
            if (screenMode == 1) {
                halfScreenCheck.setCheckVisible(true);
                fullScreenCheck.setCheckVisible(false);
            } else if (screenMode == 3) {
                halfScreenCheck.setCheckVisible(false);
                fullScreenCheck.setCheckVisible(true);
            }
        }
    }
}
