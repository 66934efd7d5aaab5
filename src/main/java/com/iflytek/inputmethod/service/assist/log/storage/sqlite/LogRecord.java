package com.iflytek.inputmethod.service.assist.log.storage.sqlite;

import java.util.ArrayList;

/**
 * One telemetry record of the log table: type, time and text. Records are pooled.
 */
public final class LogRecord {
    private static final int MAX_POOL = 50;
    private static final ArrayList<LogRecord> POOL = new ArrayList<LogRecord>();

    public int type;
    public long time;
    public String content;

    private LogRecord() {
    }

    public static LogRecord create(int type, String content, long time) {
        LogRecord record = new LogRecord();
        record.type = type;
        record.content = content;
        record.time = time;
        return record;
    }

    public static LogRecord obtain(int type, String content, long time) {
        LogRecord record = null;
        synchronized (POOL) {
            if (!POOL.isEmpty()) {
                record = POOL.remove(POOL.size() - 1);
            }
        }
        if (record == null) {
            return create(type, content, time);
        }
        record.type = type;
        record.content = content;
        record.time = time;
        return record;
    }

    public void recycle() {
        content = null;
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL) {
                POOL.add(this);
            }
        }
    }

    public static void clearPool() {
        synchronized (POOL) {
            POOL.clear();
        }
    }
}
