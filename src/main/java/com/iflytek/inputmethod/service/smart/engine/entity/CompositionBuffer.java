/*
 * Holds a composition string with its char and flag arrays, a start, a length and an index. assign
 * sets all of these at once, and onActivated resets them to an empty string, zeros and nulls.
 * buildByteList turns the flags after the first length positions into byte pairs that mark runs of
 * flag 1. copyTo passes every field, array references included, to another buffer.
 */
package com.iflytek.inputmethod.service.smart.engine.entity;

import com.iflytek.common.pool.PoolableObject;

import java.util.ArrayList;

public final class CompositionBuffer extends PoolableObject {
    /**
     * When set, buildByteList returns this list as it is; the constructor and onActivated leave it
     * null.
     */
    private ArrayList<Byte> byteRanges;
    private int index;
    private int start;
    private int length;
    private String text;
    private char[] chars;
    private char[] flags;

    /**
     * Starts from the same defaults a reset gives, so text is empty rather than null.
     */
    public CompositionBuffer() {
        onActivated();
    }

    public final void assign(String text, char[] chars, char[] flags, int start, int length, int index) {
        this.text = text;
        this.chars = chars;
        this.flags = flags;
        this.start = start;
        this.length = length;
        this.index = index;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getStart() {
        return this.start;
    }

    public final void resetStart() {
        this.start = 0;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void onActivated() {
        this.start = 0;
        this.length = 0;
        this.text = "";
        this.index = 0;
        this.chars = null;
        this.flags = null;
        this.byteRanges = null;
    }

    // Start and end index pairs of the runs of flags equal to 1, counted from the offset
    public final ArrayList<Byte> buildByteList() {
        // Example: text of length 6, length 2 and flags[2..5] = 1,1,0,1 give count 4. The run at
        // 0..1 closes at i = 2 as (0, 1), and the single 1 at the last index adds (3, 3), so the
        // result is [0, 1, 3, 3].
        ArrayList<Byte> arrayList;
        if (this.byteRanges != null) {
            arrayList = this.byteRanges;
        } else if (this.flags != null && this.flags.length != 0) {
            arrayList = new ArrayList<>();
            // Number of flag positions scanned; when it is zero or less the loop does not run and
            // an empty list is returned.
            int count = this.text.length() - this.length;
            int outside = 1;
            int rangeStart = 0;
            for (int i = 0; i < count; i++) {
                char flag = this.flags[this.length + i];
                if (flag != 1 && i != count - 1 || outside != 1) {
                    if ((flag != 1 || i == count - 1) && outside == 0) {
                        // A run still open at the last index ends there when that flag is 1, and
                        // one position earlier otherwise.
                        int rangeEnd = i == count - 1 && flag == 1 ? i : i - 1;
                        // Positions are cast to byte, so values above 127 wrap to negative
                        // numbers.
                        arrayList.add(Byte.valueOf((byte) rangeStart));
                        arrayList.add(Byte.valueOf((byte) rangeEnd));
                        outside = 1;
                    }
                } else if (i == count - 1 && flag == 1) {
                    arrayList.add(Byte.valueOf((byte) i));
                    arrayList.add(Byte.valueOf((byte) i));
                    outside = 0;
                    rangeStart = i;
                } else {
                    outside = 0;
                    rangeStart = i;
                }
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * The arrays and the range list are shared by reference, so a change made through either
     * buffer shows in both.
     */
    public final void copyTo(CompositionBuffer compositionBuffer) {
        compositionBuffer.start = this.start;
        compositionBuffer.chars = this.chars;
        compositionBuffer.flags = this.flags;
        compositionBuffer.length = this.length;
        compositionBuffer.text = this.text;
        compositionBuffer.byteRanges = this.byteRanges;
        compositionBuffer.index = this.index;
    }
}
