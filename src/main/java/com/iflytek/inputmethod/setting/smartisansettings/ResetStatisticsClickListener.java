package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

final class ResetStatisticsClickListener implements View.OnClickListener {
    final SettingsFlowStatisticsActivity activity;

    ResetStatisticsClickListener(SettingsFlowStatisticsActivity settingsFlowStatisticsActivity) {
        this.activity = settingsFlowStatisticsActivity;
    }

    public final void onClick(View view) {
        // Nothing is reset while the settings manager is disconnected. Otherwise all seven entries
        // are zeroed or emptied first, so refreshStatistics then reads the cleared values.
        if (this.activity.settingsManager.isConnected()) {
            this.activity.settingsManager.setFloat(16386, 0.0f);
            this.activity.settingsManager.setFloat(16387, 0.0f);
            this.activity.settingsManager.setLong(12290, 0L);
            this.activity.settingsManager.setFloat(16388, 0.0f);
            this.activity.settingsManager.setFloat(16389, 0.0f);
            this.activity.settingsManager.setInt(4113, 0);
            this.activity.settingsManager.setString(20481, "");
            this.activity.refreshStatistics();
        }
    }
}
