/*
 * Turns a map of recognition error values into an ErrorLog. The log type comes from the caller, so
 * one class serves LogDispatcher sub-types 2 and 5. Absent keys leave fields unset.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.LogTextUtils;
import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

import java.util.Map;

public final class ErrorLogBuilder extends MapLogBuilder {
    public ErrorLogBuilder(int logType) {
        super(logType);
    }

    @Override
    protected final BaseLog buildLog(Map<String, ? extends Object> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }
        ErrorLog log = new ErrorLog();
        // The time key is spelled differently from the other error keys, and callers must store
        // the value under that exact spelling.
        Long errTime = (Long) parameters.get("asrerrlolog_error_time");
        if (errTime != null) {
            log.setErrorTime(errTime.longValue());
        }
        Long errCode = (Long) parameters.get("asrerrorlog_error_code");
        if (errCode != null) {
            // The error code comes in as a Long and is narrowed to int, so values outside the int
            // range wrap.
            log.setErrorCode((int) errCode.longValue());
        }
        String apn = (String) parameters.get("log_apn");
        if (apn != null) {
            log.setApCode(apn);
        }
        String details = (String) parameters.get("asrerrorlog_error_details");
        if (details != null) {
            // The message passes through LogTextUtils.stripSeparators before it is stored, as
            // crash messages do in LogInitializer.
            log.setErrorMsg(LogTextUtils.stripSeparators(details));
        }
        String downloadFromID = (String) parameters.get("log_downloadFromID");
        if (downloadFromID != null) {
            log.setDf(downloadFromID);
        }
        String version = (String) parameters.get("log_ime_version");
        if (version != null) {
            log.setVersion(version);
        }
        String action = (String) parameters.get("log_action");
        if (action != null) {
            log.setAction(action);
        }
        String topActivity = (String) parameters.get("log_top_activity");
        if (topActivity != null) {
            log.setUsedApp(topActivity);
        }
        return log;
    }
}
