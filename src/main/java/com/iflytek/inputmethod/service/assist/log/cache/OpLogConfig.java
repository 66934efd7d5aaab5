/*
 * Reads two logging settings: a feature switch that needs a non-empty user id and log flag 16, and
 * a sample rate taken from config value 400003.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.text.TextUtils;

import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;

public final class OpLogConfig {
    public static boolean isFeatureEnabled() {
        return !TextUtils.isEmpty(AssistSettings.getUserId()) && LogConfig.isLogEnabled(16);
    }

    /**
     * Clamps the value to 1..100. For example, 250 gives 100, and 0 or a negative value gives 1.
     */
    public static int getSampleRate() {
        int i;
        int intValue = BlcConfig.getIntValue("400003");
        if (intValue > 100) {
            i = 100;
        } else {
            i = intValue;
        }
        if (i <= 0) {
            return 1;
        }
        return i;
    }
}
