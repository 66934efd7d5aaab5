package com.iflytek.inputmethod.input.editor.info.logger;

import com.iflytek.inputmethod.service.assist.log.interfaces.LogRecorder;

/**
 * Defines an interface to get the log recorder.
 */
public interface LoggerProvider {

    /**
     * Return the log recorder.
     * @return a LogRecorder instance or null.
     */
    public LogRecorder getLogger();
}
