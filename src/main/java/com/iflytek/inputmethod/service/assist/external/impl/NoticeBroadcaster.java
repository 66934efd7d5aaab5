/*
 * Fans a notice result out to every listener in the service's noticeCallbacks list, inside a
 * beginBroadcast/finishBroadcast pair. The method is synchronized on this broadcaster so its own
 * calls never overlap a broadcast, and a listener whose remote call fails is skipped.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeCallback;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListener;

/**
 * 转发通知回调
 */
final class NoticeBroadcaster implements NoticeCallback {
	final AssistService service;
	
	NoticeBroadcaster(AssistService service) {
		this.service = service;
	}
	
	@Override
	public synchronized void onNotice(NoticeItem result, boolean successed) {
		final int count = service.noticeCallbacks.beginBroadcast();
		// Counts down from the last entry, so with count 2 it reads items 1 and then 0.
		for (int i = count; i > 0; --i) {
			final NoticeListener callback = service.noticeCallbacks.getBroadcastItem(i - 1);
			try {
				callback.onNotice(result, successed);
			} catch (RemoteException e) {
			}
		}
		service.noticeCallbacks.finishBroadcast();
	}
}
