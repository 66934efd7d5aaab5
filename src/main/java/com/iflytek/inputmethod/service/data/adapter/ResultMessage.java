/*
 * Mutable envelope of a result, an extra object, a handled flag, two ints and a result callback.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.ResultCallback;

public final class ResultMessage<D> {
	public D result;
	public Object extra;
	public boolean handled;
	public int arg;
	public int what;
	public ResultCallback<D> callback;
}
