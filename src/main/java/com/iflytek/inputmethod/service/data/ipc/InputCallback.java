package com.iflytek.inputmethod.service.data.ipc;

/**
 * Callback for input edits. Implementations decide what commit, clear and cancel do.
 */
public interface InputCallback {
    public void commit();

    void setIndexes(int[] wholeRanges);

    void clear();

    void setRange(int start, int end);

    public void cancel();
}
