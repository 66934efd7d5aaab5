/*
 * Turns a map of speech-recognition usage values into an AsrUseLog for log type 0. It reads the
 * map with fixed string keys and copies each value that is present onto the matching setter.
 * Missing keys leave the log's default for that field.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;

import java.util.Map;

/**
 * Passes log type 0 to MapLogBuilder; LogDispatcher creates this builder for sub-type 0.
 */
public final class AsrUseLogBuilder extends MapLogBuilder {
    public AsrUseLogBuilder() {
        super(0);
    }

    @Override
    protected final BaseLog buildLog(Map<String, ? extends Object> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }
        AsrUseLog log = new AsrUseLog();
        Long startTime = (Long) parameters.get("asruselog_start_time");
        if (startTime != null) {
            log.setStartTime(startTime);
        }
        Long recordTime = (Long) parameters.get("asruselog_record_time");
        if (recordTime != null) {
            log.setRecordStartTime(recordTime);
        }
        Long recordEnd = (Long) parameters.get("asruselog_record_end_time");
        if (recordEnd != null) {
            log.setRecordEndTime(recordEnd);
        }
        // The session end time is stored as the return time, not as a separate end field.
        Long endTime = (Long) parameters.get("asruselog_end_time");
        if (endTime != null) {
            log.setReturnTime(endTime);
        }
        String apn = (String) parameters.get("log_apn");
        if (apn != null) {
            log.setApCode(apn);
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
