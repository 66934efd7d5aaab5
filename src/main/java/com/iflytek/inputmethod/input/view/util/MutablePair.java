/*
 * Holds a fixed first value and a replaceable second value; the one-argument constructor leaves
 * second null.
 */
package com.iflytek.inputmethod.input.view.util;

public final class MutablePair<F, S> {
    public final F first;
    public S second;

    public MutablePair(F fis) {
        this.first = fis;
    }

    public MutablePair(F fis, S sis) {
        this.first = fis;
        this.second = sis;
    }
}
