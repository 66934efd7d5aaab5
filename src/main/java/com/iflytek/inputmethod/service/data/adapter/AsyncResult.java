/*
 * Mutable holder pairing a success flag, payload, tag and message with a keyed callback.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

public final class AsyncResult<D> {
	public boolean success;
	public D data;
	public Object tag;
	public String message;
	public KeyedCallback<D> callback;
}
