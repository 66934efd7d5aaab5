/*
 * Hooks the core into WebView page-loading events. Resource, start, finish and error events go to
 * each registered listener, called directly for BrowserCoreListener and by reflection otherwise.
 * Start and finish share pageStartTime to log load duration. On a load error the core stops
 * loading, marks the error and, unless the app handles errors itself, shows a bundled error page.
 * Link clicks are filtered: empty URLs and disallowed tel: links are dropped, web-like schemes
 * load in the same view, and all other schemes go to the system as ACTION_VIEW intents.
 */
package com.iflytek.mmp.core.webcore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Iterator;

class IFlyWebViewClient extends WebViewClient {
    	    	
    	/**
    	 * Set in onPageStarted and read in onPageFinished. It holds only the most recent start, so
    	 * overlapping loads are timed from the latest one; it is 0 before the first start.
    	 */
    	private long pageStartTime;

    	private final BrowserCore browserCore;

    	IFlyWebViewClient(BrowserCore browserCore) {
    		this.browserCore = browserCore;
    	}
    	
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes the load fail instead of continuing past the certificate error.
			handler.cancel(); // Do not load pages with invalid SSL certificates
		}

		public void onLoadResource(WebView view, String url) {
			LogUtil.i(BrowserCore.TAG, "onLoadResource url is " + url);
			super.onLoadResource(view, url);
			if (browserCore.listeners != null) {
				// Same dispatch as the other callbacks: typed listeners directly, others through a
				// public onLoadResource(WebView, String) found by reflection. A lookup or invoke
				// failure is logged per listener without stopping the loop.
				Iterator iter = browserCore.listeners.iterator();
				while (iter.hasNext()) {
					Object listener = iter.next();
					if (listener instanceof BrowserCoreListener) {
						((BrowserCoreListener)listener).onLoadResource(view, url);
					}
					else {
					try {
						Class [] clazz = new Class[2];
						clazz[0] = WebView.class;
						clazz[1] = String.class;
						Method method = listener.getClass().getMethod("onLoadResource", clazz);
						Object[] args = new Object[2];
						args[0] = view;
						args[1] = url;
						LogUtil.i(BrowserCore.TAG, "reflect onLoadResource, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						LogUtil.e(BrowserCore.TAG, "reflect onLoadResource error", e);
					}
					}
				}
			}
		}

		public void onPageFinished(WebView view, String url) {	
			long endTime = System.currentTimeMillis();
	        // For example, a start at 1000 ms and a finish at 1750 ms logs a load time of 750.
	        long loadTime = endTime-pageStartTime;
	        LogUtil.i(BrowserCore.TAG,  "onPageFinished, " + url + " load time is: " + loadTime);
			
			super.onPageFinished(view, url);
			
		
			if (browserCore.listeners != null) {
				Iterator iter = browserCore.listeners.iterator();
				while (iter.hasNext()) {
					Object listener = iter.next();
					if (listener instanceof BrowserCoreListener) {
						((BrowserCoreListener)listener).onPageFinished(view, url);
					}
					else {
					try {
						Class [] clazz = new Class[2];
						clazz[0] = WebView.class;
						clazz[1] = String.class;
						Method method = listener.getClass().getMethod("onPageFinished", clazz);
						Object[] args = new Object[2];
						args[0] = view;
						args[1] = url;
						LogUtil.i(BrowserCore.TAG, "reflect onPageFinished, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						 LogUtil.e( BrowserCore.TAG, "reflect onPageFinished error", e);
					} 
					}
				}
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.i( BrowserCore.TAG, "onPageStarted url is " + url + " ,old url is " + browserCore.getUrl());
	         // Recorded before listeners run, so their work in onPageStarted is not counted as
	         // part of the start.
	         pageStartTime = System.currentTimeMillis();
			super.onPageStarted(view, url, favicon);
			
			if (browserCore.listeners != null) {
				Iterator iter = browserCore.listeners.iterator();
				while (iter.hasNext()) {
					Object listener = iter.next();
					if (listener instanceof BrowserCoreListener) {
						((BrowserCoreListener)listener).onPageStarted(view, url, favicon);
					}
					else {
					try {
						Class [] clazz = new Class[3];
						clazz[0] = WebView.class;
						clazz[1] = String.class;
						clazz[2] = Bitmap.class;
						Method method = listener.getClass().getMethod("onPageStarted", clazz);
						Object[] args = new Object[3];
						args[0] = view;
						args[1] = url;
						args[2] = favicon;
						LogUtil.i(BrowserCore.TAG, "reflect onPageStarted, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						 LogUtil.e( BrowserCore.TAG, "reflect onPageStarted error", e);
					}
					}
				}
			}
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			// The flag is set and loading stopped before the error page is loaded in place of the
			// failed page.
			browserCore.loadingError = true;
			browserCore.stopLoading();
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			LogUtil.w( BrowserCore.TAG, 
					"onReceivedError, errorCode is " + errorCode + " ,description is: " + description + " ,failingUrl is " + failingUrl);
			
			//应用未自行处理加载失败时，显示内置的错误页面
			if (!browserCore.appHandlesLoadError) {
				try {
					// Any IOException here, such as a missing asset, is only logged; no error page
					// is shown, but listeners are still notified below.
					InputStream is = browserCore.context.getResources().getAssets().open("errorpage/error.htm");
					InputStreamReader reader = new InputStreamReader(is);
					BufferedReader buffer = new BufferedReader(reader);
					StringBuffer stringBuffer = new StringBuffer();
					String str;
					// readLine strips line breaks, so the page's lines are joined into one string;
					// the page is then loaded with failingUrl as both base URL and history URL.
					while((str = buffer.readLine()) != null) {
						stringBuffer.append(str);
					}
					buffer.close();
					
					browserCore.loadDataWithBaseURL(failingUrl, stringBuffer.toString(), "text/html", "utf-8", failingUrl);
				} catch (IOException e) {
					LogUtil.w( BrowserCore.TAG, "read errorpage faile", e);
				}
			}
			
			// Listeners are notified after the error page has been requested, so they can act on
			// or replace it.
			if (browserCore.listeners != null) {
				Iterator iter = browserCore.listeners.iterator();
				while (iter.hasNext()) {
					Object listener = iter.next();
					if (listener instanceof BrowserCoreListener) {
						((BrowserCoreListener)listener).onReceivedError(view, errorCode, description, failingUrl);
					}
					else {
					try {
						Class [] clazz = new Class[4];
						clazz[0] = WebView.class;
						clazz[1] = int.class;
						clazz[2] = String.class;
						clazz[3] = String.class;
						Method method = listener.getClass().getMethod("onReceivedError", clazz);
						Object[] args = new Object[4];
						args[0] = view;
						args[1] = errorCode;
						args[2] = description;
						args[3] = failingUrl;
						LogUtil.i(BrowserCore.TAG, "reflect onReceivedError, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						 LogUtil.e( BrowserCore.TAG, "reflect onReceivedError error", e);
					}
					}
				}
			}
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i(BrowserCore.TAG, "shouldOverrideUrlLoading url is " + url);
			
			// Returning true consumes the navigation, so an empty URL loads nothing at all.
			if(url == null || "".equals(url)) {
				LogUtil.i(BrowserCore.TAG, "shouldOverrideUrlLoading url is null");
				return true;
			}
			
			// The first four characters are compared with "tel:"; when Settings forbids tel
			// parsing, the link is swallowed and no dialer is opened.
			if (url != null && "tel:".equals(url.substring(0, 4)) && !Settings.isParseTelNumber()) {
				LogUtil.w(BrowserCore.TAG, "current settings is not support parse tel number");
				return true;
			}
			
			// Listeners hear about every link that passed the checks above, before it is loaded
			// here or handed to another app.
			if (browserCore.listeners != null) {
				Iterator iter = browserCore.listeners.iterator();
				while (iter.hasNext()) {
					Object listener = iter.next();
					if (listener instanceof BrowserCoreListener) {
						((BrowserCoreListener)listener).onBefortePageStarted(view, url);
					}
					else {
					try {
						Class [] clazz = new Class[2];
						clazz[0] = WebView.class;
						clazz[1] = String.class;
						Method method = listener.getClass().getMethod("onBefortePageStarted", clazz);
						Object[] args = new Object[2];
						args[0] = view;
						args[1] = url;
						LogUtil.i(BrowserCore.TAG, "reflect onBefortePageStarted, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						LogUtil.e( BrowserCore.TAG, "reflect onBefortePageStarted error", e);
					}
					}
				}
			} 
			// URLs with these prefixes load in this same view. Any other scheme, such as market:,
			// becomes an ACTION_VIEW intent. If no app can open it, startActivity throws, and the
			// failure is only logged.
			if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file") || url.startsWith("about")) {
					// BrowserCore
					view.loadUrl(url);
			} else {
					// Others
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						browserCore.context.startActivity(intent);
					} catch (Exception e) {
						LogUtil.w( BrowserCore.TAG, "startActivity error, uriString = " + url, e);
					}
			}
			// True on every path, so WebView never navigates on its own; the explicit loadUrl
			// above does the loading instead.
			return true;
		}

	}
