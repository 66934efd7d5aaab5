/*
 * Pairs an int code with a byte array. The array is stored and returned as the same reference, so
 * a change through either side is seen by both.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class BinaryChunk {
    private int code;
    private byte data[];

    public BinaryChunk(int code, byte data[])
    {
        this.code = code;
        this.data = data;
    }

    public final int getCode()
    {
        return code;
    }

    public final byte[] getData()
    {
        return data;
    }
}
