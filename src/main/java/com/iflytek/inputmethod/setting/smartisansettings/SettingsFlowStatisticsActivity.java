/*
 * Shows network usage statistics read from the main service client: total and last download and
 * upload sizes, total and last duration, and the last start time. onResume calls
 * refreshStatistics, which fills the item subtitles when the service is connected. The reset
 * button is handled by ResetStatisticsClickListener.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsFlowStatisticsActivity extends SettingsBaseActivity {
    
    MainServiceClient settingsManager;
    private SettingItemText totalDownText;
    private SettingItemText totalUpText;
    private SettingItemText totalTimeText;
    private SettingItemText lastDownText;
    private SettingItemText lastUpText;
    private SettingItemText lastTimeText;
    private SettingItemText lastStartTimeText;
    
    public SettingsFlowStatisticsActivity() {
        super();
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_flow_statistics_layout);
        setupTitle();
        // Service key 16 gives the MainServiceClient that refreshStatistics reads from.
        this.settingsManager = (MainServiceClient) ServiceManager.acquire(this.getApplicationContext(), 16);
        this.totalDownText = ((SettingItemText) this.findViewById(R.id.flow_statistics_total_down_settings));
        this.totalUpText = ((SettingItemText) this.findViewById(R.id.flow_statistics_total_up_settings));
        this.totalTimeText = ((SettingItemText) this.findViewById(R.id.flow_statistics_total_time_settings));
        this.lastDownText = ((SettingItemText) this.findViewById(R.id.flow_statistics_last_down_settings));
        this.lastUpText = ((SettingItemText) this.findViewById(R.id.flow_statistics_last_up_settings));
        this.lastTimeText = ((SettingItemText) this.findViewById(R.id.flow_statistics_last_time_settings));
        this.lastStartTimeText = ((SettingItemText) this.findViewById(R.id.flow_statistics_last_start_time_settings));
        final Button resetBtn = (Button) this.findViewById(R.id.flow_statistics_clear_info_settings);
        resetBtn.setOnClickListener(new ResetStatisticsClickListener(this));
    }

    @Override
    protected final void onResume() {
        super.onResume();
        refreshStatistics();
    }
    
    final void refreshStatistics() {
    	// When the service is disconnected, the subtitles keep their current text until this
    	// method next runs while connected.
    	if (this.settingsManager.isConnected()) {
            // Sizes are float settings divided by 1000 and printed with Java's float formatting;
            // for example, 2500 becomes "2.5KB" and 1000 becomes "1.0KB".
            this.totalDownText.setSubtitle(this.settingsManager.getFloatSetting(16386) / 1000.0f + "KB");
            this.totalUpText.setSubtitle(this.settingsManager.getFloatSetting(16387) / 1000.0f + "KB");
            // The total duration is a long setting, while the last one is an int widened to long;
            // formatDuration treats both as seconds.
            this.totalTimeText.setSubtitle(formatDuration(this.settingsManager.getLongSetting(12290)));
            this.lastDownText.setSubtitle(this.settingsManager.getFloatSetting(16388) / 1000.0f + "KB");
            this.lastUpText.setSubtitle(this.settingsManager.getFloatSetting(16389) / 1000.0f + "KB");
            this.lastTimeText.setSubtitle(formatDuration(this.settingsManager.getIntSetting(4113)));
            // The start time is shown exactly as the service returns it, with no formatting.
            this.lastStartTimeText.setSubtitle(this.settingsManager.getStringSetting(20481));
        }
    }

    // Formats a duration in seconds as hours, minutes and seconds.
    private String formatDuration(final long totalSeconds) {
        // Example: 3725 s gives 3725 / 3600 = 1 hour with remainder 125, then 125 / 60 = 2 minutes
        // and 125 % 60 = 5 seconds.
        final int hours = (int) (totalSeconds / 3600L);
        final int minutes = (int) (totalSeconds % 3600L / 60L);
        final int seconds = (int) (totalSeconds % 3600L % 60L);
        // The three values fill the setting_duration_time format string in hours, minutes, seconds
        // order.
        return String.format(this.getString(R.string.setting_duration_time), new Object[] { hours, minutes, seconds });
    }
}
