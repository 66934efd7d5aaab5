/*
 * Bridges a permission grant to AppRecommendDetailView.startDownload, so the download begins only
 * when onGranted is called.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * 权限授予后开始下载
 */
final class DownloadPermissionCallback implements PermissionCallback {
	final AppRecommendDetailView owner;
	DownloadPermissionCallback(AppRecommendDetailView owner) {
		this.owner = owner;
	}
	@Override
	public final void onGranted() {
		owner.startDownload();
	}
}
