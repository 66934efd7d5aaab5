package com.iflytek.inputmethod.input.view.util;

public final class Pair2<F, S> {
    public final F first;
    /**
     * Unlike first, second may be left null by the one-argument constructor and assigned later.
     */
    public S second;

    public Pair2(F fis) {
        this.first = fis;
    }

    public Pair2(F fis, S sis) {
        this.first = fis;
        this.second = sis;
    }
}
