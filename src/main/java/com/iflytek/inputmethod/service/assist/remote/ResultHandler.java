/*
 * Runs on the main looper and turns each PendingResult posted by CallbackRegistry.onResult into a
 * listener call. It looks up the proxy, then parses the text with OperationResultFactory.
 */
package com.iflytek.inputmethod.service.assist.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationResultFactory;

/**
 * 远端请求结果处理器
 * <p>
 * 线程：主线程
 */
final class ResultHandler extends Handler {

	ResultHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 远端请求结果处理
		case 0:
			final PendingResult pr = (PendingResult) msg.obj;
			BasicInfoCallback listener = null;
			// Removing the entry means each registration is delivered at most once. The listener
			// is called after the lock is released.
			synchronized (pr.owner) {
				final RemoteCallProxy proxy = pr.owner.pending
						.remove(pr.requestId);
				if (proxy != null) {
					listener = proxy.callback;
				}
			}
			if (listener != null) {
				BasicInfo basic = OperationResultFactory.parseResult(
						pr.status, pr.resultText);
				listener.onBasicInfo(pr.resultCode, basic, pr.requestId,
						pr.status);
			}
			break;
		}
	}
}
