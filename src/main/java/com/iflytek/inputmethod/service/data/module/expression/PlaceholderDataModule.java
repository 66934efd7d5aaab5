/*
 * Value holder with no data of its own: getValue returns the module itself and prepare does
 * nothing.
 */
package com.iflytek.inputmethod.service.data.module.expression;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;

/**
 * Placeholder data module
 * 
 */
public final class PlaceholderDataModule implements ValueHolder<Object> {

	@Override
	public final Object getValue() {
		return this;
	}

	@Override
	public final void prepare() {
	}
}
