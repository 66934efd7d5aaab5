/*
 * Mutable record of a position, scale and text, reused through a static singly linked free list
 * capped at 50 entries. obtain pops the list head, or allocates when the list is empty. recycle
 * clears the fields and pushes the record back unless the list is full, in which case the record
 * is just dropped.
 */
package com.iflytek.inputmethod.input.view.pool;

public final class PooledRecord {
    public float posX;

    public float posY;

    public float scale;

    public String text;

    /*
     * 对象池，复用已回收的对象以减少创建新对象。
     */
    private PooledRecord nextInPool;

    private static final int MAX_POOL_SIZE = 50;

    private static int sPoolSize = 0;

    private static PooledRecord sPool;

    public static PooledRecord obtain() {
        PooledRecord result = null;
        if (sPool != null) {
            result = sPool;
            sPool = result.nextInPool;
            sPoolSize--;
        } else {
            result = new PooledRecord();
        }
        return result;
    }

    public final void recycle() {
        text = null;
        posX = 0;
        posY = 0;
        scale = 0;

        if (sPoolSize < MAX_POOL_SIZE) {
            nextInPool = sPool;
            sPool = this;
            sPoolSize++;
        }
    }
}
