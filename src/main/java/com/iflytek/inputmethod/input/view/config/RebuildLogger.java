/*
 * Writes one debug log line per rebuild, tagged REBUILD_ plus the caller, only while DebugLog
 * logging is enabled.
 */
package com.iflytek.inputmethod.input.view.config;

import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;

/**
 * 打印重建信息。
 */
public final class RebuildLogger {
    public static void logRebuild(String caller, String what, long time, String extra) {
        if (DebugLog.isLogEnabled()) {
            String tag = "REBUILD_" + caller;
            StringBuilder appender = new StringBuilder();
            appender.append("MODULE").append(":").append(what).append("|");
            appender.append("TIME").append(":").append(time);
            // EXTRA is added only for a non-null, non-empty extra, so what=panel, time=12 and no
            // extra give MODULE:panel|TIME:12.
            if (!TextUtils.isEmpty(extra)) {
                appender.append("|");
                appender.append("EXTRA").append(":").append(extra);
            }
            DebugLog.log(tag, appender.toString());
        }
    }
}
