/*
 * Plain holder that pairs a text segment with an integer position; both are set and read through
 * accessors with no checks.
 */
package com.iflytek.inputmethod.service.smart.engine.entity;

public final class WordSegment {
    private String text;
    private int position;

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
