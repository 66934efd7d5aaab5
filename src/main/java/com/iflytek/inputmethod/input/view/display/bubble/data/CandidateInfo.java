/*
 * Mutable holder for one candidate: its text plus integer start, end, width, height and offset
 * values, set and read without validation. MagnifierView reads the text, start and end to place
 * and colour the magnified string.
 */
package com.iflytek.inputmethod.input.view.display.bubble.data;

public final class CandidateInfo {

    public final String getText() {
        return this.text;
    }

    private int start;

    public final int getStart() {
        return this.start;
    }

    public final void setText(String text) {
        this.text = text;
    }

    private int width;

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    private String text;

    public final void setStart(int start) {
        this.start = start;
    }

    private int height;
    private int end;

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    private int offset;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * MagnifierView uses this as the index where the selected colour stops, so it must not exceed
     * the text length.
     */
    public final int getEnd() {
        return this.end;
    }
}
