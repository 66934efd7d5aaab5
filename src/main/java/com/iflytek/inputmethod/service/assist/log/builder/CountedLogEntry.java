package com.iflytek.inputmethod.service.assist.log.builder;

/**
 * One handwriting touch point for the input log: position, time and touch action (0 down, 1 up).
 */
public final class CountedLogEntry {
    public final int x;
    public final int y;
    public final long time;
    public final int action;

    public CountedLogEntry(int x, int y, long time, int action) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.action = action;
    }
}
