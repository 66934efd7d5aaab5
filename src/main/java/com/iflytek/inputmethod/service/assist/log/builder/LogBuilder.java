/*
 * An abstract LogBuilderBase subclass that only passes the log type through. DownloadLogSender
 * extends it.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

public abstract class LogBuilder extends LogBuilderBase {
    protected LogBuilder(int logType) {
        super(logType);
    }
}
