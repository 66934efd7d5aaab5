/*
 * Posted as a message object so a handler can call the value callback with its data and tag.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

public final class CallbackMessage<D> {
	public D data;
	public boolean success;
	public Object tag;
	public ValueCallback<D> callback;
}
