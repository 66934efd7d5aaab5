/*
 * Handles the three pinyin cloud option rows: each writes setting 4105 as 2, 1 or 0, ticks its own
 * row, unticks the other two and closes the screen. Clicks on any other view are ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

import com.iflytek.inputmethod.smartisan.R;

/**
 * Cloud setting on clicked listener
 */
public final class PinyinCloudClickListener implements View.OnClickListener {
    final SettingsPinyinCloudActivity activity;

    public PinyinCloudClickListener(SettingsPinyinCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinyin_cloud_keep_op_settings: {
                // The setting is written only while the service is connected, but the ticks change
                // and the screen closes regardless, so a click while disconnected stores nothing.
                if (activity.imeService.isConnected()) {
                    // Value 2 goes with the keep-open row, 1 with the wifi-open row and 0 with the
                    // keep-closed row.
                    activity.imeService.setIntSetting(4105, 2);
                }
                // The ticks are set just before finish, so they are visible only until the screen
                // closes.
                activity.keepOpCheck.setCheckVisible(true);
                activity.wifiOpCheck.setCheckVisible(false);
                activity.keepCloseCheck.setCheckVisible(false);
                activity.finish();
                break;
            }
            case R.id.pinyin_cloud_wifi_op_settings: {
                if (activity.imeService.isConnected()) {
                    activity.imeService.setIntSetting(4105, 1);
                }
                activity.keepOpCheck.setCheckVisible(false);
                activity.wifiOpCheck.setCheckVisible(true);
                activity.keepCloseCheck.setCheckVisible(false);
                activity.finish();
                break;
            }
            case R.id.pinyin_cloud_keep_close_settings: {
                if (activity.imeService.isConnected()) {
                    activity.imeService.setIntSetting(4105, 0);
                }
                activity.keepOpCheck.setCheckVisible(false);
                activity.wifiOpCheck.setCheckVisible(false);
                activity.keepCloseCheck.setCheckVisible(true);
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
