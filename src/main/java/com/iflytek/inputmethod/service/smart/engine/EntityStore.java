/*
 * A typed ObjectPool of CandidateItem objects with a maxSize of 100. acquire casts the pooled
 * object, and the PoolableObject release overload also casts, so passing it any other
 * PoolableObject type throws ClassCastException.
 */
package com.iflytek.inputmethod.service.smart.engine;

import com.iflytek.common.pool.ObjectPool;
import com.iflytek.common.pool.PoolableObject;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;

public final class EntityStore extends ObjectPool {

    @Override
    public final CandidateItem acquire() {
      return (CandidateItem) super.acquire();
    }

    @Override
    public final void release(PoolableObject o) {
      super.release((CandidateItem) o);
    }

    public final void release(CandidateItem item) {
      super.release(item);
    }

    @Override
    protected final PoolableObject create() {
      return new CandidateItem();
    }

    @Override
    protected final int maxSize() {
      return 100;
    }
}
