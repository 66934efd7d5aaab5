/*
 * Carries the fields of one word-commit event in a reusable object taken from a static free list
 * that holds at most ten instances and is guarded by poolLock. obtain pops the head of the list or
 * allocates a new object when the list is empty. recycle clears every field, then pushes the
 * object back unless ten are already pooled, in which case it is simply dropped.
 */
package com.iflytek.inputmethod.service.smart.decoder;

public final class PooledParams
{
    int code;
    String word;
    boolean flag;
    String extra;
    int level;

    private static final Object poolLock = new Object();
    /**
     * Link to the next free object; it is null while the object is handed out.
     */
    private PooledParams nextInPool;
    private static PooledParams pool;
    private static int poolSize = 0;




    private PooledParams()
    {

    }

    public static PooledParams obtain()
    {
        synchronized (poolLock)
        {
            PooledParams m;
            if (pool != null)
            {
                m = pool;
                pool = m.nextInPool;
                m.nextInPool = null;
                poolSize--;
            }
            else
            {
                m = new PooledParams();
            }
            return m;
        }
    }

    public final void recycle()
    {
        this.code = 0;
        this.word = null;
        this.flag = false;
        this.extra = null;
        this.level = 0;
        synchronized (poolLock)
        {
            if (poolSize < 10)
            {
                nextInPool = pool;
                pool = this;
                poolSize++;
            }
        }
    }
}
