/*
 * Adapts a remote install listener to MainCallback. Each result's package, code, status and data
 * bundle are passed straight to the listener's onInstallStateChanged. A failed remote call is
 * swallowed, so notifyResult always returns normally to its caller.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.Bundle;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.main.IImeInstallListener;
import com.iflytek.inputmethod.service.main.MainCallback;

/**
 * 适配安装状态回调
 */
final class ServiceCallbackAdapter implements MainCallback {
	final IImeInstallListener target;
	final AssistBinder owner;

	ServiceCallbackAdapter(AssistBinder owner, IImeInstallListener target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void notifyResult(String strImePkg, int nResult, String strCode,
							 Bundle bundleResultData, SyncListener cb) {
		try {
			target.onInstallStateChanged(strImePkg, nResult, strCode, bundleResultData);
		} catch (RemoteException e) {
		}
	}
}
