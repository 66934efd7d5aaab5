/*
 * Reads one named string from Settings.System and logs the name and value when debug logging is
 * on. A failure yields the empty string, while an absent setting comes back as whatever getString
 * returns, so callers may see either null or "" when there is no value.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.provider.Settings;

import com.iflytek.common.util.log.DebugLog;

public final class PropertyUtils {
    public static final String getSystemSetting(Context context, String name) {
        String value = "";
        if (DebugLog.isEnabled()) {
            DebugLog.print("PropertyUtils", "getProperty name = " + name);
        }
        try {
            value = Settings.System.getString(context.getContentResolver(), name);
            if (DebugLog.isEnabled()) {
                DebugLog.print("PropertyUtils", "value = " + value);
            }
        } catch (Exception e) {
            if (DebugLog.isEnabled()) {
                DebugLog.print("PropertyUtils", "Exception " + e.getMessage());
            }
            value = "";
        }
        return value;
    }
}
