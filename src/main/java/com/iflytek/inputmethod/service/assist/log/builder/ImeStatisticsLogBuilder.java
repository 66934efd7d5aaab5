package com.iflytek.inputmethod.service.assist.log.builder;

/**
 * Type 3: input-method statistics logs, stored as key/value operation logs.
 */
final class ImeStatisticsLogBuilder extends OpLogBuilder {
    ImeStatisticsLogBuilder() {
        super(3);
    }
}
