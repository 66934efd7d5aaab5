package com.iflytek.inputmethod.service.assist.log.interfaces;

import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

import java.util.Map;

/**
 * The logger a client process uses (RemoteLogClient forwards it to the assist process).
 */
public interface LogSink {
    void setSessionId(String id);
    void setLogLevel(int level);
    void setEnabled(boolean enabled);
    void flush();
    void recordEntry(int type, String key, String value);
    void recordTimedEvent(int type, String key, long timeMillis);
    void recordError(int type, ErrorLog log);
    void recordMap(int type, Map payload);
    void clear();
    void recordAsrUse(int type, AsrUseLog log);
    void release();
    void setUploadUrl(String url);
    void close();
}
