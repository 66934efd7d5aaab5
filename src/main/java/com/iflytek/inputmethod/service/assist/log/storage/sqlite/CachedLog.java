package com.iflytek.inputmethod.service.assist.log.storage.sqlite;

/**
 * An operation log waiting for upload: id, JSON content and state (-1 not saved, 0 saved, 1 uploaded).
 */
public final class CachedLog {
    private final int id;
    private final String content;
    private int state;

    public CachedLog(int id, String content, int state) {
        this.id = id;
        this.content = content;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
