/*
 * Turns a key/value pair, a map or a ready BaseLog into a BaseLog and queues its content in
 * LogPool under this builder's fixed logType. Subclasses only implement the three createLog
 * factories. A null result from any of them silently discards the call.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;

import java.util.Map;

public abstract class LogBuilderBase {
    /**
     * This value is the LogPool category for every log the instance sends. LogDispatcher also uses
     * it as the sub-type that picks the builder.
     */
    protected int logType;

    protected abstract BaseLog createLog(String key, long value);

    protected abstract BaseLog createLog(String key, String value);

    protected abstract BaseLog createLog(Map<String, String> map);

    protected LogBuilderBase(int logType) {
        this.logType = logType;
    }

    public final void sendLog(String key, String value) {
        dispatchLog(createLog(key, value), false);
    }

    public final void sendLogs(Map<String, String> parameters) {
        dispatchLog(createLog(parameters), false);
    }

    public final void sendLog(String key, long value) {
        dispatchLog(createLog(key, value), false);
    }

    /**
     * Skips createLog entirely, so even builders whose factories all return null still queue logs
     * sent this way.
     */
    public final void sendLog(BaseLog log) {
        dispatchLog(log, false);
    }

    /**
     * Every public send method passes false, so queued logs wait for a later flush; only a
     * subclass calling with true triggers LogPool.flushIfNeeded right away.
     */
    protected final void dispatchLog(BaseLog log, boolean forceUpload) {
        if (log != null) {
            LogPool.addLog(this.logType, log.getLogContent(), log.getCreateTimeMillis());
            if (forceUpload) {
                LogPool.flushIfNeeded();
            }
        }
    }

    /**
     * Uses LogPool.updateLog rather than addLog and always asks for a flush afterwards.
     */
    protected final void dispatchAndFlush(BaseLog log) {
        if (log != null) {
            LogPool.updateLog(this.logType, log.getLogContent(), log.getCreateTimeMillis());
            LogPool.flushIfNeeded();
        }
    }
}
