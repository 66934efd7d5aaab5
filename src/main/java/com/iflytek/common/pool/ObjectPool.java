package com.iflytek.common.pool;

import java.util.LinkedList;

/**
 * Abstract class of a generic pool of objects.
 */
public abstract class ObjectPool<O extends PoolableObject> {
    /**
     * Released objects sit here with their flag set. Release adds at the head and acquire takes
     * from the head, so the most recently released object is handed out first.
     */
    private LinkedList<O> pool = new LinkedList<O>();
    /**
     * Kept equal to pool.size(); only changed while holding lock.
     */
    private int size = 0;

    /**
     * Acquires an object from the pool. If the pool is not empty, an object is taken from the
     * head of the pool, otherwise a new one is created by {@link #create()}. In both cases
     * {@link PoolableObject#isInUse()} of the returned object is cleared.
     * 
     * @return An object from the pool, or a newly created one if the pool is empty.
     */
    public O acquire() {
        synchronized (lock) {
            O p = null;

            // Both branches clear the flag, so any object returned here can be released back
            // later.
            if (size > 0) {
                p = pool.removeFirst();
                --size;
                p.deactivate();
            } else {
                p = create();
                p.deactivate();
            }

            return p;
        }
    }

    /**
     * Releases an object into the pool if the size of pool is smaller than
     * {@link ObjectPool#maxSize()}. The released object is marked and its
     * {@link PoolableObject#onActivated()} is invoked, then it is put back to the head of the pool.
     * <p>
     * An object whose {@link PoolableObject#isInUse()} flag is already set will be dropped and the
     * pool will not be affected.
     * 
     * @param po The object to release.
     */
    public void release(O po) {
        synchronized (lock) {
            // Once size reaches maxSize(), released objects are not kept; a maxSize() of zero or
            // less means nothing is ever pooled.
            if (size < maxSize()) {
                // A set flag means the object is already in the pool, so a second release of it is
                // ignored rather than stored twice.
                if (po != null && !po.isInUse()) {
                    po.activate();
                    pool.addFirst(po);
                    ++size;
                }
            }
        }
    }

    /**
     * Creates a new object.
     * 
     * @return a new object of type O.
     */
    protected abstract O create();

    /**
     * Gets maximum number of available objects in this pool.
     * 
     * @return maximum number of available objects.
     */
    protected abstract int maxSize();

    /**
     * Clear objects in this pool.
     */
    public final void clear() {
        synchronized (lock) {
            size = 0;
            pool.clear();
        }
    }

    private Object lock = new Object();
}
