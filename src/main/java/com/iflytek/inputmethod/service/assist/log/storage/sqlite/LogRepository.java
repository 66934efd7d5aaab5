package com.iflytek.inputmethod.service.assist.log.storage.sqlite;

import java.util.List;

/**
 * A table of telemetry records (SqliteLogCache).
 */
public interface LogRepository {
    boolean createTable();
    int countNormal();
    int deleteRange(int[] types, long startTime, long endTime);
    int insertAll(List<LogRecord> logs);
    int countBlob();
    int insert(int type, String buffer, long timestamp);
    List<String> queryContents(int type, int count);
    List<LogRecord> queryRecords(int[] types, int count);
}
