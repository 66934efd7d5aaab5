/*
 * Shows three cloud options as check rows and marks the one matching the current mode. onCreate
 * acquires both the main client and the assist manager, and this activity listens on whichever of
 * them is not yet connected. refreshCloudMode needs both to be connected. It runs on resume and on
 * each connection callback while resumed. Clicks go to a separate listener class that is given
 * this activity.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.Window;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsPinyinCloudActivity extends SettingsBaseActivity
        implements ConnectionListener {

    SettingItemCheck keepOpCheck;
    SettingItemCheck wifiOpCheck;
    SettingItemCheck keepCloseCheck;

    MainServiceClient imeService;
    private ExternalAssistManager assistService;

    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_pinyin_cloud_layout);

        imeService = (MainServiceClient) ServiceManager.acquire(
                getApplicationContext(), 16);
        assistService = (ExternalAssistManager) ServiceManager.acquire(
                getApplicationContext(), 48);
        // Each service registers separately. A callback from one service while the other is still
        // disconnected refreshes nothing; only a callback that finds both connected updates the
        // rows.
        if (!imeService.isConnected()) {
            imeService.addListener(this);
        }
        if (!assistService.isConnected()) {
            assistService.addListener(this);
        }

        setupTitle();

        keepOpCheck = (SettingItemCheck) findViewById(R.id.pinyin_cloud_keep_op_settings);
        // Each row gets its own listener instance, all given this activity.
        keepOpCheck.setOnClickListener(new PinyinCloudClickListener(this));

        wifiOpCheck = (SettingItemCheck) findViewById(R.id.pinyin_cloud_wifi_op_settings);
        wifiOpCheck.setOnClickListener(new PinyinCloudClickListener(this));

        keepCloseCheck = (SettingItemCheck) findViewById(R.id.pinyin_cloud_keep_close_settings);
        keepCloseCheck.setOnClickListener(new PinyinCloudClickListener(this));

        // The first row is marked by default until the services answer.
        keepOpCheck.setCheckVisible(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        refreshCloudMode();
    }

    private void refreshCloudMode() {
        if (imeService.isConnected() && assistService.isConnected()) {
            int cloudMode = imeService.getIntSetting(4105);
            // -2: no local value, fall back to the assist service
            if (cloudMode == -2) {
                cloudMode = assistService.getIntSetting("110018");
            }
            // Any other negative value, including a -2 returned by the assist service, is clamped
            // to 0 and marks the close row. For example, a local -2 followed by an assist -1 gives
            // 0.
            if (cloudMode < 0) {
                cloudMode = 0;
            }
            // Mode 2 marks the first row, 1 marks the wifi row, and 0 or any value above 2 marks
            // the close row.
            if (cloudMode == 2) {
                keepOpCheck.setCheckVisible(true);
                wifiOpCheck.setCheckVisible(false);
                keepCloseCheck.setCheckVisible(false);
            } else if (cloudMode == 1) {
                keepOpCheck.setCheckVisible(false);
                wifiOpCheck.setCheckVisible(true);
                keepCloseCheck.setCheckVisible(false);
            } else {
                keepOpCheck.setCheckVisible(false);
                wifiOpCheck.setCheckVisible(false);
                keepCloseCheck.setCheckVisible(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop, so onConnected leaves the rows alone until the next resume.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imeService.removeListener(this);
        assistService.removeListener(this);
        ServiceManager.release(getApplicationContext(), 16);
        ServiceManager.release(getApplicationContext(), 48);
    }

    @Override
    public void onConnected() {
        if (resumed) {
            refreshCloudMode();
        }
    }

    @Override
    public void onDisconnected() {
    }
}
