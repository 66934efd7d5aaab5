/*
 * Bridges a single-argument Callback result to the owning stub's current operation listener,
 * reporting the Integer status with no group data and dropping any RemoteException.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.Callback;

final class CallbackForwarder implements Callback {

	final RemoteCallbackStub owner;
	
	CallbackForwarder(RemoteCallbackStub caller) {
		this.owner = caller;
	}
	
	@Override
	public void onResult(Object m) {
		Integer state = (Integer) m;
		// The listener is read from the owner when the result arrives, so after the owner's
		// reset() the status is dropped.
		if (owner.callback != null) {
			try {
				owner.callback.onOperation(state, null);
			} catch (RemoteException e) {
				// 回调失败
			}
		}
	}
}
