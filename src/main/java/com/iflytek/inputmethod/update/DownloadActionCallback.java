/*
 * Lets the download progress dialog stop or restart the update package download, keyed by the
 * download URL of the update info it was built with.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadLifecycle;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadUiListener;

/**
 * [DownloadActionCallback]. <BR>
 * 下载模块生命周期回调. <BR>
 */
final class DownloadActionCallback implements DownloadLifecycle {

	/**
	 * 外部管理器. <BR>
	 */
	final ManualUpdateController owner;

	/**
	 * 下载模块. <BR>
	 */
	final DownloadController downloader;

	/**
	 * 更新信息. <BR>
	 */
	final UpdateInfo info;

	DownloadActionCallback(ManualUpdateController owner,
			DownloadController downloader, UpdateInfo info) {
		this.owner = owner;
		this.downloader = downloader;
		this.info = info;
	}

	@Override
	public final void onStop() {
		downloader.stopTask(info.getDownloadUrl());
		// A null listener is registered after stopping, and again after a retry at the next
		// method.
		downloader.addObserver((DownloadUiListener) null);
	}

	@Override
	public final void onStart() {
		// This is the same URL that startDownload used for its addTask call, so the existing task
		// is retried rather than a new one added.
		downloader.retryTask(info.getDownloadUrl());
		downloader.addObserver((DownloadUiListener) null);
	}
}
