/*
 * Builds DownloadLog entries for log type 8 from one string pair or from a whole string map.
 * Numeric values produce no log.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;
import com.iflytek.inputmethod.service.assist.log.entity.DownloadLog;

import java.util.Map;

public final class DownloadLogSender extends LogBuilder {
    public DownloadLogSender() {
        super(8);
    }

    @Override
    protected final BaseLog createLog(String key, String value) {
        DownloadLog log = new DownloadLog();
        log.put(key, value);
        return log;
    }

    /**
     * Returning null makes dispatchLog skip the call, so sendLog(key, long) does nothing for
     * download logs.
     */
    @Override
    protected final BaseLog createLog(String key, long value) {
        return null;
    }

    @Override
    protected final BaseLog createLog(Map<String, String> parameters) {
        DownloadLog log = new DownloadLog();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            log.put(entry.getKey(), entry.getValue());
        }
        return log;
    }
}
