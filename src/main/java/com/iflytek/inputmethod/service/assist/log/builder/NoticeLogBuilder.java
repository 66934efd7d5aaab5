package com.iflytek.inputmethod.service.assist.log.builder;

/**
 * Type 11: notice logs, stored as key/value operation logs.
 */
final class NoticeLogBuilder extends OpLogBuilder {
    NoticeLogBuilder() {
        super(11);
    }
}
