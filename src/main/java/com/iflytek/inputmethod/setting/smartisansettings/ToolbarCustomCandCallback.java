package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;

import com.iflytek.inputmethod.service.data.interfaces.CustomCandCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.setting.SettingLauncher;

/**
 * Custom candidates callback
 */
final class ToolbarCustomCandCallback implements CustomCandCallback {
    final SettingsUserDefinedToolbarActivity activity;

    ToolbarCustomCandCallback(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }

    /**
     * New data received; passed on to the handler as message 1
     */
    @Override
    public final void onFinished(CustomCandData data) {
        // Results arriving while paused are dropped. Data goes through the handler so
        // showCandData runs on the handler's thread, not this callback's.
        if (activity.resumed) {
            activity.handler.sendMessage(activity.handler.obtainMessage(1, data));
        }
    }

    /**
     * Data saved; launch the try skin setting
     */
    @Override
    public final void onUpdated() {
        // disableSaveOnStop runs before the try skin setting is launched.
        if (activity.resumed) {
            activity.disableSaveOnStop();
            Bundle bundle = new Bundle();
            bundle.putString("try_skin_type", "try_skin_type_custom");
            SettingLauncher.launch(activity.context, bundle, 8960);
        }
    }
}
