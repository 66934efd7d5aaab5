/*
 * Collects the results of remote operations and sends each one to the RemoteCallProxy that started
 * it. onResult packs the result into a PendingResult and posts it to a single static ResultHandler
 * on the main looper. That handler finds and removes the request ID in pending while holding this
 * object's monitor. Only clearAll takes that lock itself; RemoteCallProxy holds the monitor around
 * register, unregister and unregisterProxy.
 */
package com.iflytek.inputmethod.service.assist.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListenerStub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 远程调用的回调结果监听器({@link OperationResultListenerStub})实现。维护远程调用，并在结果返回时负责分发结果到对应的远程调用代理({@link RemoteCallProxy})。
 *
 */
public final class CallbackRegistry extends OperationResultListenerStub {
	/**
	 * 结果处理Handler
	 */
	private static Handler handler = new ResultHandler(Looper.getMainLooper());

	/**
	 * 挂起的操作表，key为请求ID，value为远程调用代理
	 */
	HashMap<Long, RemoteCallProxy> pending = new HashMap<Long, RemoteCallProxy>();

	/**
	 * 清理挂起的操作
	 */
	public final void clearAll() {
		synchronized (this) {
			pending.clear();
		}
	}

	/**
	 * 注册一个操作，使其有结果时能够分发到远程调用代理中进行处理
	 * @param requestId 请求ID
	 * @param proxy 远程调用代理
	 */
	public final void register(long requestId, RemoteCallProxy proxy) {
		// Non-positive IDs, such as the -1 failure value, are not stored, and neither are proxies
		// with no callback, so their results are dropped. A duplicate ID replaces the earlier
		// proxy.
		if (requestId > 0 && proxy != null && proxy.callback != null) {
			pending.put(requestId, proxy);
		}
	}

	/**
	 * 注销一个操作，使其有结果时不再进行处理
	 * @param requestId
	 */
	public final void unregister(long requestId) {
		pending.remove(requestId);
	}

	/**
	 * 注销所有的远程调用代理为proxy的操作
	 * @param proxy
	 */
	public final void unregisterProxy(RemoteCallProxy proxy) {
		// Entries are removed through the iterator so the loop does not throw
		// ConcurrentModificationException. Proxies are matched by identity, not equals.
		for (Iterator<Map.Entry<Long, RemoteCallProxy>> it = pending.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<Long, RemoteCallProxy> pd = it.next();
			if (pd.getValue() == proxy) {
				it.remove();
			}
		}
	}

	@Override
	public final void onResult(int resultCode, String resultData,
			long requestId, int resultType) {
		PendingResult pr = new PendingResult();
		pr.resultCode = resultCode;
		pr.resultText = resultData;
		pr.requestId = requestId;
		pr.status = resultType;
		pr.owner = this;
		// Message what 0 is the only case ResultHandler acts on.
		Message msg = handler.obtainMessage(0, pr);
		msg.sendToTarget();
	}
}
