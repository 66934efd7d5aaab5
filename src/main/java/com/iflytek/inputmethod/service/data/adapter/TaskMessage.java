/*
 * Payload, tag and callback posted together; UserPhraseManager handles it as message 5.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.Callback;

public final class TaskMessage<D> {
	public D data;
	public Object tag;
	public Callback<D> callback;
}
