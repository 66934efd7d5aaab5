/*
 * Handles downloads started in the page: the core's listener gets first choice, and when there is
 * no listener or it returns false, the URL is passed to the system as an ACTION_VIEW intent.
 */
package com.iflytek.mmp.core.webcore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.iflytek.util.LogUtil;

public class IFlyWebViewDownLoadListener implements DownloadListener{

		private final BrowserCore browserCore;

		public IFlyWebViewDownLoadListener(BrowserCore browserCore) {
			this.browserCore = browserCore;
		}

		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			LogUtil.i(BrowserCore.TAG, "onDownloadStart url is " + url + " ,mimetype is " + mimetype + " ,contentLength is " + contentLength);
			// A listener returning true claims the download entirely; a failed startActivity, for
			// example with no app for the URL, is only logged.
			if (browserCore.browserCoreListener == null || !browserCore.browserCoreListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					browserCore.context.startActivity(intent);
				} catch (Exception e) {
					LogUtil.w(BrowserCore.TAG, "startActivity error", e);
				}
			}
		}
	}
