/*
 * Holds a snapshot of one editor cursor update: selection bounds, cursor, candidates start and
 * composing region. ComposingController keeps one, overwrites it through set after each update,
 * and uses isValid to know whether any update has been seen since construction or clear. Value
 * equality and hashing cover the six positions but not valid or owner.
 */
package com.iflytek.inputmethod.input.composing;

/**
 * 保存一次光标更新时的位置信息
 * */
final class ComposingSpan {

    public int selectionStart;
    public int selectionEnd;
    public int cursor;
    public int candidateStart;
    public int composingStart;
    public int composingEnd;
    /**
     * Set by set and reset by clear; a new instance starts invalid with all positions at zero.
     */
    private boolean valid; // 标记是否已设置过位置信息
    final ComposingController owner;


    ComposingSpan(ComposingController owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object o) {
        boolean bRet = true;
        if(this != o) {
            if(o != null && getClass() == o.getClass()) {
                ComposingSpan span = (ComposingSpan)o;
                if(span.selectionStart != selectionStart || span.selectionEnd != selectionEnd ||
                        span.cursor != cursor || span.candidateStart != candidateStart ||
                        span.composingStart != composingStart || span.composingEnd != composingEnd) {
                    bRet = false;
                }
            } else {
                bRet = false;
            }
        }

        return bRet;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 combination over the same six fields that equals compares, so
        // equal snapshots hash equally.
        int result = 31 + composingEnd;
        result = 31 * result + composingStart;
        result  = 31 * result + candidateStart;
        result = 31*result + cursor;
        result = 31*result + selectionEnd;
        result = 31*result+selectionStart;
        return result;
    }


    public void set(int selStart, int selEnd, int cursor, int candidatesStart, int composingStart, int composingEnd) {
        selectionStart = selStart;
        selectionEnd = selEnd;
        this.cursor = cursor;
        candidateStart = candidatesStart;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Positions become -1 and the snapshot becomes invalid, so commitText may again anchor
     * initialCursor from the live cursor.
     */
    public void clear() {
        selectionStart = selectionEnd = cursor = -1;
        candidateStart = composingStart = composingEnd = -1;
        valid = false;
    }
}
