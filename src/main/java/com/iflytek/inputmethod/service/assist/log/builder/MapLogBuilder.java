package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;

import java.util.Collections;
import java.util.Map;

/**
 * Builds a log from named values; single key/value sends are a map of one entry.
 */
public abstract class MapLogBuilder extends LogBuilderBase {
    protected MapLogBuilder(int logType) {
        super(logType);
    }

    protected abstract BaseLog buildLog(Map<String, ? extends Object> parameters);

    @Override
    protected BaseLog createLog(String key, long value) {
        return buildLog(Collections.singletonMap(key, Long.valueOf(value)));
    }

    @Override
    protected BaseLog createLog(String key, String value) {
        return buildLog(Collections.singletonMap(key, value));
    }

    @Override
    protected BaseLog createLog(Map<String, String> map) {
        return buildLog(map);
    }
}
