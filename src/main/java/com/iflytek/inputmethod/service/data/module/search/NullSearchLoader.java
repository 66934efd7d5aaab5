package com.iflytek.inputmethod.service.data.module.search;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;

/**
 * Value holder with no value: getValue always returns null and release2 does nothing.
 */
public final class NullSearchLoader implements ValueHolder<Object> {
	@Override
	public final Object getValue() {
		return null;
	}
	
	@Override
	public final void release2() {
	}

}
