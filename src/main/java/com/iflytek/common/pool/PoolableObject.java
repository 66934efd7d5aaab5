package com.iflytek.common.pool;

/**
 * Abstract class of an object who could be pooled in a
 * {@link com.iflytek.common.pool.ObjectPool}.
 */
public abstract class PoolableObject {
    /**
     * Gets the flag that is set when this object is released into the pool and cleared when
     * it is acquired from the pool.
     */
    final boolean isInUse() {
        return inUse;
    }

    /**
     * Is invoked by the pool when this object is released into it.
     */
    protected abstract void onActivated();

    /**
     * The flag is set before the callback, so onActivated() already sees the object as pooled.
     */
    final void activate() {
        inUse = true;
        onActivated();
    }

    final void deactivate() {
        inUse = false;
    }

    /**
     * Volatile so that writes made under the pool's lock are visible to other threads.
     */
    private volatile boolean inUse;
}
