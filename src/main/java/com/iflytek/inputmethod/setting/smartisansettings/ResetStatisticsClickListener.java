/*
 * Clears the flow statistics on click. Four float settings, one long, one int and one string are
 * reset to zero or empty through the settings manager, and then the figures on screen are
 * refreshed.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

final class ResetStatisticsClickListener implements View.OnClickListener {
    final SettingsFlowStatisticsActivity activity;

    ResetStatisticsClickListener(SettingsFlowStatisticsActivity settingsFlowStatisticsActivity) {
        this.activity = settingsFlowStatisticsActivity;
    }

    public final void onClick(View view) {
        // When the manager is disconnected the click does nothing at all, not even a refresh, so
        // the figures already shown stay as they are.
        if (this.activity.settingsManager.isConnected()) {
            this.activity.settingsManager.setFloatSetting(16386, 0.0f);
            this.activity.settingsManager.setFloatSetting(16387, 0.0f);
            this.activity.settingsManager.setLongSetting(12290, 0L);
            this.activity.settingsManager.setFloatSetting(16388, 0.0f);
            this.activity.settingsManager.setFloatSetting(16389, 0.0f);
            this.activity.settingsManager.setIntSetting(4113, 0);
            this.activity.settingsManager.setStringSetting(20481, "");
            this.activity.refreshStatistics();
        }
    }
}
