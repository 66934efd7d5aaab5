package com.iflytek.inputmethod.service.smart.candidate;

/** Snapshot of the last decode result counts, joined into the status log. */
public final class DecodeStats {
    public static int stage;
    public static int step;
    public static int primary;
    public static int secondary;
    public static int tertiary;
}
