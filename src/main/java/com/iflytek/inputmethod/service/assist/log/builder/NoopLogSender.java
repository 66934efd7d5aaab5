/*
 * A builder for log type 15 whose factories all return null, so key/value and map sends are
 * dropped by dispatchLog. Only sendLog(BaseLog), which skips the factories, still queues logs
 * under type 15.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;

import java.util.Map;

public final class NoopLogSender extends LogBuilderBase {
    public NoopLogSender() {
        super(15);
    }

    @Override
    protected final BaseLog createLog(String key, String value) {
        return null;
    }

    @Override
    protected final BaseLog createLog(String key, long value) {
        return null;
    }

    @Override
    protected final BaseLog createLog(Map<String, String> map) {
        return null;
    }
}
