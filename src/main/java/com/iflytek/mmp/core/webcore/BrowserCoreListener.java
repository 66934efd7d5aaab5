package com.iflytek.mmp.core.webcore;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Page events of a BrowserCore. */
public interface BrowserCoreListener
{
	void onBefortePageStarted( WebView view, String url );

	void onPageStarted( WebView view, String url, Bitmap favicon );

	void onPageFinished( WebView view, String url );

	void onLoadResource( WebView view, String url );

	void onReceivedError( WebView view, int errorCode, String description, String failingUrl );

	void onProgressChanged( WebView view, int newProgress );

	boolean onDownloadStart( String url, String userAgent, String contentDisposition, String mimetype, long contentLength );
}
