package com.iflytek.common.util.graphics;

/** Horizontal text alignments used by DrawUtils. */
public final class TextAlign
{
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
}
