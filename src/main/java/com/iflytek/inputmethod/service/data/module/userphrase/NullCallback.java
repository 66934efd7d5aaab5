/*
 * Implements ValueHolder with an object whose getValue returns itself and whose release2 does
 * nothing.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;

public final class NullCallback implements ValueHolder<Object>
{

    @Override
    public final Object getValue()
    {
        return this;
    }

    @Override
    public final void release2()
    {
    }
}
