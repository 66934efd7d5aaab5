/*
 * Fans an operation result out to every listener in the service's blcCallbacks list. The
 * beginBroadcast/finishBroadcast pair brackets the loop, and the method is synchronized on this
 * broadcaster so its results never overlap one broadcast. A listener whose remote call fails is
 * skipped, and the rest still get the result.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListener;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;

/**
 * 转发结果回调
 */
final class ItemBroadcaster implements ResultCallback {
	final AssistService service;
	
	ItemBroadcaster(AssistService service) {
		this.service = service;
	}
	
	@Override
	public synchronized void onOperationResult(int errorCode, String result, long requestId, int type) {
		final int count = service.blcCallbacks.beginBroadcast();
		// Walks from the last index down to 0. For example, a count of 3 reads items 2, 1 and then
		// 0.
		for (int i = count; i > 0; --i) {
			final OperationResultListener callback = service.blcCallbacks.getBroadcastItem(i - 1);
			try {
				callback.onResult(errorCode, result, requestId, type);
			} catch (RemoteException e) {
			}
		}
		service.blcCallbacks.finishBroadcast();
	}
}
