package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;
import com.iflytek.inputmethod.service.assist.log.entity.OpLog;

import java.util.Map;

/**
 * Type 1: operation logs, and the base of the other key/value logs (types 3 and 11).
 */
class OpLogBuilder extends LogBuilder {
    OpLogBuilder() {
        this(1);
    }

    OpLogBuilder(int logType) {
        super(logType);
    }

    @Override
    protected BaseLog createLog(String key, String value) {
        OpLog log = new OpLog();
        log.addParam(key, value);
        return log;
    }

    @Override
    protected BaseLog createLog(String key, long value) {
        return createLog(key, String.valueOf(value));
    }

    @Override
    protected BaseLog createLog(Map<String, String> map) {
        OpLog log = new OpLog();
        log.addParams(map);
        return log;
    }
}
