/*
 * A pool subclass that makes a new CompositionBuffer whenever ObjectPool asks create for one, and
 * reports 3 as its maxSize.
 */
package com.iflytek.inputmethod.service.smart.engine;

import com.iflytek.common.pool.ObjectPool;
import com.iflytek.common.pool.PoolableObject;
import com.iflytek.inputmethod.service.smart.engine.entity.CompositionBuffer;

public final class EntityCache extends ObjectPool {

    @Override
    protected final PoolableObject create() {
      return new CompositionBuffer();
    }

    @Override
    protected final int maxSize() {
      return 3;
    }

}
