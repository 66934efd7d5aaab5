package com.iflytek.inputmethod.service.smart.dictloader;

/** The eight keyboard geometry ints of onLayoutSet, carried in one Message. */
public final class UpdateParams {
    public final int first, second, third, fourth, fifth, sixth, seventh, eighth;

    public UpdateParams(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }
}
