/*
 * A small reusable holder for log requests passed to LogDispatcher. type picks the builder
 * sub-type, and key, value and payload are read according to the dispatch flags. obtain and
 * recycle share the static pool under its lock, and callers should recycle an entry only after
 * dispatching it.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import java.util.ArrayList;
import java.util.Iterator;

public final class PooledLogEntry {
    /**
     * Holds at most 5 entries; entries created once it is full are never added.
     */
    private static ArrayList<PooledLogEntry> pool;
    public String key;
    public Object payload;
    // true while the entry is free for reuse
    private volatile boolean used;
    public int type;
    public String value;

    static {
        pool = new ArrayList();
    }

    public static PooledLogEntry obtain() {
        PooledLogEntry wrapper;
        synchronized (pool) {
            Iterator it = pool.iterator();
            while (it.hasNext()) {
                wrapper = (PooledLogEntry) it.next();
                // A new entry starts with used false, so it counts as taken until recycle marks it
                // free.
                if (wrapper.used) {
                    wrapper.used = false;
                    return wrapper;
                }
            }
            // When no pooled entry is free, a new one is returned. It is kept only while the pool
            // has fewer than 5 entries; otherwise recycling it has no effect on later obtains.
            wrapper = new PooledLogEntry();
            if (pool.size() < 5) {
                pool.add(wrapper);
            }
        }
        return wrapper;
    }

    private PooledLogEntry() {
    }

    /**
     * Clears every field before marking the entry free, so a reused entry never carries an earlier
     * request's data.
     */
    public final void recycle() {
        synchronized (pool) {
            this.key = null;
            this.value = null;
            this.payload = null;
            this.type = 0;
            this.used = true;
        }
    }
}
