package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;

import com.iflytek.inputmethod.service.data.ipc.CustomCandidateCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.setting.SettingLauncher;

/**
 * Custom candidates callback
 */
final class ToolbarCustomCandCallback implements CustomCandidateCallback {
    final SettingsUserDefinedToolbarActivity activity;

    ToolbarCustomCandCallback(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }

    /**
     * New data received; passed on to the handler as message 1
     */
    @Override
    public final void onDataLoaded(CustomCandData data) {
        // Results arriving while paused are dropped. Data goes through the handler so
        // updateCandData runs on the handler's thread, not this callback's.
        if (activity.resumed) {
            activity.handler.sendMessage(activity.handler.obtainMessage(1, data));
        }
    }

    /**
     * No data available; launch the try skin setting
     */
    @Override
    public final void onDataUnavailable() {
        // handleNoCandData runs before the try skin setting is launched.
        if (activity.resumed) {
            activity.handleNoCandData();
            Bundle bundle = new Bundle();
            bundle.putString("try_skin_type", "try_skin_type_custom");
            SettingLauncher.launch(activity.context, bundle, 8960);
        }
    }
}
