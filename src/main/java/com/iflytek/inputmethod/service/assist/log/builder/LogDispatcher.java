/*
 * Routes pooled log requests to per-sub-type builders and forwards Android messages to an
 * InputLogFormatter. dispatchMessage handles only message type 3. It creates each builder lazily
 * on first use and caches it by the entry's type field. The flags argument decides which fields of
 * the PooledLogEntry are read and which send method gets them. Crash reporting is delegated to
 * LogInitializer.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import android.os.Message;
import android.util.SparseArray;

import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

import java.util.Map;

public final class LogDispatcher {
    /**
     * Builders cached by sub-type, created on the first dispatch of type 3. Unknown sub-types are
     * cached as null too.
     */
    private SparseArray<LogBuilderBase> loggers;
    private InputLogFormatter reporter;

    /**
     * A formatter is created only when dataStorage is non-null. After that it is re-bound on every
     * call, even a later call with null dataStorage.
     */
    public final void initialize(DeviceInfoProvider deviceInfo, StatusInfo dataStorage) {
        if (dataStorage != null && this.reporter == null) {
            this.reporter = new InputLogFormatter();
        }
        if (this.reporter != null) {
            this.reporter.bindSession(deviceInfo, dataStorage);
        }
    }

    /**
     * Messages are ignored until initialize has created the formatter.
     */
    public final void handleMessage(Message msg) {
        if (this.reporter != null) {
            this.reporter.handleMessage(msg);
        }
    }

    /**
     * Example: type 3, flags 4 and an entry with type 8 gets or creates a DownloadLogSender,
     * unboxes payload as a Long and calls sendLog(key, long), which that builder drops. Any type
     * other than 3 does nothing.
     */
    public final void dispatchMessage(int type, int flags, PooledLogEntry entry) {
        switch (type) {
            case 3:
                int subType = entry.type;
                if (this.loggers == null) {
                    this.loggers = new SparseArray();
                }
                LogBuilderBase builder = this.loggers.get(subType);
                if (builder == null) {
                    switch (subType) {
                        case 0:
                            builder = new AsrUseLogBuilder();
                            break;
                        case 1:
                            builder = new OpLogBuilder();
                            break;
                        case 2:
                        // Both error sub-types share one class but keep separate cached instances,
                        // each queuing under its own log type.
                        case 5:
                            builder = new ErrorLogBuilder(subType);
                            break;
                        case 3:
                            builder = new ImeStatisticsLogBuilder();
                            break;
                        case 8:
                            builder = new DownloadLogSender();
                            break;
                        case 11:
                            builder = new NoticeLogBuilder();
                            break;
                        case 15:
                            builder = new NoopLogSender();
                            break;
                        default:
                            break;
                    }
                    // Storing null for an unknown sub-type keeps later lookups cheap, but that
                    // sub-type then never gets a builder.
                    this.loggers.put(subType, builder);
                }
                if (builder != null) {
                    switch (flags) {
                        case 1:
                            // Flag 1 expects payload to be a Map of strings, flag 2 a BaseLog and
                            // flag 4 a Long; a payload of another type throws ClassCastException.
                            // Flag 3 reads only key and value.
                            builder.sendLogs((Map) entry.payload);
                            return;
                        case 2:
                            builder.sendLog((BaseLog) entry.payload);
                            return;
                        case 3:
                            builder.sendLog(entry.key, entry.value);
                            return;
                        case 4:
                            builder.sendLog(entry.key, ((Long) entry.payload).longValue());
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * A null path reports the default crash file once per process; a given path is always
     * reported.
     */
    public static void reportCrashes(String crashFile) {
        if (crashFile != null) {
            LogInitializer.reportCrashFile(crashFile);
        } else {
            LogInitializer.reportPendingCrashes();
        }
    }
}
