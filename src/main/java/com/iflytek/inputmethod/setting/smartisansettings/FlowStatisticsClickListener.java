/*
 * Opens the flow statistics screen from the voice settings activity on each click, with no
 * one-second guard, unlike the timed voice listeners.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

/**
 * Show flow statistics activity on clicked
 */
final class FlowStatisticsClickListener implements View.OnClickListener {
    final SettingsVoiceActivity activity;

    FlowStatisticsClickListener(SettingsVoiceActivity activity) {
        this.activity = activity;
    }

    /**
     * Launch flow statistic activity
     */
    @Override
    public final void onClick(View v) {
        // The activity serves as the context, so no new-task flag is needed.
        Intent intent = new Intent(activity, SettingsFlowStatisticsActivity.class);
        activity.startActivity(intent);
    }
}
