/*
 * Thin front for a FullLogger. Every call is passed straight to the sink given at construction,
 * with no checks or state of its own. The only logic is in recordError, which turns the urgent
 * flag into a numeric log type before forwarding.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

import java.util.Map;

public final class LogFacade {

    private FullLogger sink;

    /**
     * The sink is required. With a null sink, every later call throws a NullPointerException.
     */
    public LogFacade(FullLogger sink) {
        this.sink = sink;
    }

    public final void setSessionId(String sessionId) {
        this.sink.setSessionId(sessionId);
    }

    public final void setLogLevel(int logLevel) {
        this.sink.setLogLevel(logLevel);
    }

    public final void setEnabled(boolean enabled) {
        this.sink.setEnabled(enabled);
    }

    public final void flush() {
        this.sink.flush();
    }

    public final void recordEntry(int type, String key, String value) {
        this.sink.recordEntry(type, key, value);
    }

    public final void recordTimedEvent(int type, String key, long timeMillis) {
        this.sink.recordTimedEvent(type, key, timeMillis);
    }

    public final void recordMap(int type, Map payload) {
        this.sink.recordMap(type, payload);
    }

    public final void recordError(final ErrorLog log, final boolean urgent) {
        // Urgent errors go out as type 5 and others as type 2. RemoteLogClient.recordError turns
        // type 5 back into a true flag, so the two stay in step only while 5 means urgent.
        if (urgent) {
            this.sink.recordError(5, log);
        } else {
            this.sink.recordError(2, log);
        }
    }

    public final void clear() {
        this.sink.clear();
    }

    public final void recordAsrUse(final int type, final AsrUseLog log) {
        this.sink.recordAsrUse(type, log);
    }

    public final void release() {
        this.sink.release();
    }

    public final void setUploadUrl(String url) {
        this.sink.setUploadUrl(url);
    }

    public final void recordMapEntry(final Map map, final boolean overwrite) {
        this.sink.recordMapEntry(map, overwrite);
    }
}
