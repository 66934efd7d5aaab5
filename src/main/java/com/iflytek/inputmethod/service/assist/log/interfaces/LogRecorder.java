package com.iflytek.inputmethod.service.assist.log.interfaces;

/**
 * The input-side logger a client process uses (RemoteLogRecorder forwards it to the assist process).
 */
public interface LogRecorder {
    void recordNamedPair(String key, int data, int time);
    boolean isLoggingEnabled();
    void recordSelection(int index, int type, String data);
    void recordClientInfo(StatusInfo infoProvider);
    void pauseLogging();
    void recordNamedCount(String key, int data);
    void recordTiming(int type, int data, long time, int extra);
    void recordCandidateClick(int type, int data, int data2);
    void recordPredictionEvent(int type, String data, int data2, String mode);
    void resumeLogging();
    void recordNamedValue(String key, long data);
    void recordNamedTiming(String key, int data, String mode, long time);
    void recordMessage(String data);
    void recordTextEvent(int type, String data);
    void recordNamedFlag(String key, boolean data, int data2);
    void setReportTag(String key);
    void recordSessionTag(String key);
    void startSession();
    void recordDuration(long time);
    void endSession();
    void resetCounters();
    void recordNamedRange(String key, int data, int input);
    void uploadLogs();
    void recordKeyPress(int status);
    void flushLogs();
    void setReportInterval(long interval);
    void recordGestureEvent(int type, int data1, int data2, int data3, int data4);
    void recordFullSession(int index, String versionName, int time, String pkgName, String appName, String keyboardHeight, String eventType, String score);
    void recordErrorTag(String key);
}
