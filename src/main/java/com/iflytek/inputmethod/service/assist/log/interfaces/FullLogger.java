package com.iflytek.inputmethod.service.assist.log.interfaces;

import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.BaseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

import java.util.Map;

/**
 * The telemetry logger of the assist process (LogMessageSender): records, upload and session control.
 */
public interface FullLogger {
    void setSessionId(String id);
    void setEnabled(boolean enabled);
    void release();
    void setLogLevel(int logLevel);
    void flush();
    void setUploadUrl(String url);
    void recordEntry(int type, String key, String value);
    void recordTimedEvent(int type, String key, long timeMillis);
    void recordMap(int type, Map map);
    void recordError(int type, ErrorLog errorLog);
    void recordBaseLog(int type, BaseLog log);
    void recordNamedPair(String appId, int inputType, int imeOption);
    void recordSelection(int action, int position, String keyword);
    void pauseLogging();
    void recordClientInfo(StatusInfo statusInfo);
    void sync();
    void clear();
    void recordNamedCount(String name, int type);
    void recordTiming(int value1, int value2, long timeMillis, int value3);
    void recordCandidateClick(int keyCode, int type, int value);
    void recordPredictionEvent(int position, String first, int type, String second);
    void recordFullSession(int eventType, String eventName, int type, String extra1, String extra2, String extra3, String extra4, String extra5);
    void recordErrorTag(String keyword);
    void resumeLogging();
    void setReportInterval(long interval);
    void recordNamedValue(String name, long value);
    void recordNamedTiming(String name, int code, String detail, long timeMillis);
    void recordMessage(String message);
    void recordTextEvent(int eventType, String keyword);
    void recordNamedFlag(String name, boolean flag, int position);
    void setReportTag(String tag);
    void recordSessionTag(String message);
    void startSession();
    void recordDuration(long duration);
    void endSession();
    void resetCounters();
    void recordNamedRange(String name, int same, int position);
    void uploadLogs();
    void recordKeyPress(int keyCode);
    void flushLogs();
    void recordAsrUse(int i, AsrUseLog asrUseLog);
    void close();
    void recordGestureEvent(int value1, int value2, int value3, int value4, int value5);
    boolean isLoggingEnabled();
    void recordMapEntry(Map map, boolean flag);
}
