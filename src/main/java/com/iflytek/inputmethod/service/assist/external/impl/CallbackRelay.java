/*
 * Binder-side install listener that passes each install-state change to the attached MainCallback.
 * With each change it supplies a fresh CallbackForwarder tied to this relay, so the sink can
 * report file events back through the remote binder. The two targets are set separately and
 * cleared together by release, and a change that arrives with no sink is ignored.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.main.ImeInstallListenerStub;
import com.iflytek.inputmethod.service.main.MainCallback;

/**
 * 将安装状态回调转发给MainCallback
 */
final class CallbackRelay extends ImeInstallListenerStub {
	IAssistBinder remoteCallback;
	private MainCallback callbackSink;

	public void setRemoteCallback(IAssistBinder remoteCallback) {
		this.remoteCallback = remoteCallback;
	}

	public void setCallbackSink(MainCallback callbackSink) {
		this.callbackSink = callbackSink;
	}

	public void release() {
		callbackSink = null;
		remoteCallback = null;
	}
	
	@Override
	public void onInstallStateChanged(String strImePkg, int nResult,
			String strCode, Bundle bundleResultData) {
		if (callbackSink != null) {
			callbackSink.notifyResult(strImePkg, nResult, strCode, bundleResultData, new CallbackForwarder(this));
		}
	}
}
