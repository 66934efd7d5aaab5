package com.iflytek.inputmethod.input.view.util;

/**
 * Holds a start and end index, both -1 until assigned.
 */
public final class Span {
    public int end = -1;
    public int start = -1;
}
