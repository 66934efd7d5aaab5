/*
 * Hooks the core into WebView chrome events. Load progress goes to the hosting Activity's progress
 * bar and to each registered listener. A listener of type BrowserCoreListener is called directly;
 * any other listener is called by reflection. Storage quota requests are granted at double size.
 * Script alerts and geolocation requests are shown as dialogs only while the core's window token
 * is alive. Script prompts that start with "iflytek:" and come from the app's own site form the
 * bridge: they run browserCore.exec, and its string becomes the prompt's return value.
 */
package com.iflytek.mmp.core.webcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.iflytek.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

class IFlyWebChromeClient extends  WebChromeClient {

		private final BrowserCore browserCore;

		IFlyWebChromeClient(BrowserCore browserCore) {
			this.browserCore = browserCore;
		}

		public void onProgressChanged(WebView view, int newProgress) {
			LogUtil.i( BrowserCore.TAG, "onProgressChanged, newProgress is " + newProgress + " ,url is " + view.getUrl());
			
			// Activity.setProgress uses a 0..10000 scale, while WebView reports 0..100, so a
			// progress of 45 becomes 4500.
			if(browserCore.context != null && browserCore.context instanceof Activity) {
				((Activity)browserCore.context).setProgress(newProgress*100);
			}
			
			super.onProgressChanged(view, newProgress);
			if (browserCore.listeners != null) {
				// Listeners are visited in the collection's iteration order. A non-typed listener
				// without a public onProgressChanged(WebView, int) throws NoSuchMethodException,
				// which is logged, and the loop moves on to the next listener.
				Iterator iter = browserCore.listeners.iterator();
				while (iter.hasNext()) {
					Object listener = iter.next();
					if (listener instanceof BrowserCoreListener) {
						((BrowserCoreListener)listener).onProgressChanged(view, newProgress);
					}
					else {
					try {
						Class [] clazz = new Class[2];
						clazz[0] = WebView.class;
						clazz[1] = int.class;
						Method method = listener.getClass().getMethod("onProgressChanged", clazz);
						Object[] args = new Object[2];
						args[0] = view;
						args[1] = newProgress;
						LogUtil.i(BrowserCore.TAG, "reflect onProgressChanged, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						LogUtil.e( BrowserCore.TAG, "reflect onProgressChanged", e);
					}
					}
				}
			}
		}

		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			if (BrowserCore.getAndroidSDKVersion() >= 7) {
				// For example, an estimate of 5 MB asks for a 10 MB quota; below SDK 7 no update
				// is requested.
				long size = 2 * estimatedSize; // twice as much space			
				quotaUpdater.updateQuota(size);
			}
		}

		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			LogUtil.i( BrowserCore.TAG, "onJsAlert, url is " + url + " ,message is " + message);
			
			// A dialog needs a live window to attach to; returning false leaves the alert to
			// WebView's own handling.
			if (browserCore.getWindowToken() == null || !browserCore.getWindowToken().isBinderAlive()) {
				LogUtil.w(BrowserCore.TAG, "onJsAlert begin, but windowToken is not valid, so return");
				return false;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(browserCore.getContext());
			try {
				// The message is read as a JSON array of title and text, so '["Notice","Saved"]'
				// gives title Notice and message Saved. Plain text fails to parse and is shown raw
				// under the title "Alert".
				JSONArray jsonArray = new JSONArray(message);
				String title = jsonArray.getString(0);
				String desc  = jsonArray.getString(1);
				builder.setTitle(title);
				builder.setMessage(desc);
			} catch (JSONException e) {
				LogUtil.w(BrowserCore.TAG, "onJsAlert error, so show a default dialog");
				builder.setMessage(message);
				builder.setTitle("Alert");
			}
			
			// The dialog cannot be dismissed without OK, and only OK confirms the result, so the
			// script's alert call stays blocked until the user presses it.
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			builder.create();
			builder.show();
			return true;
		}
		
		
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			
			LogUtil.i(BrowserCore.TAG, "web request begin, message is " + message + " , defaultValue is " + defaultValue);
			
			// The bridge format is "iflytek:" followed by a JSON array [service, action], with the
			// parameters in defaultValue. For 'iflytek:["svc","act"]', substring(8) drops the
			// eight-character prefix. The call becomes exec("svc", "act", defaultValue), and
			// confirm hands exec's string back as prompt()'s return value. Any other prompt is
			// cancelled, so the page gets null. Returning true on every path keeps WebView from
			// showing its native prompt.
			if (message.startsWith("iflytek:") && isAppSite(url)) {
				try {
					JSONArray jsonArray = new JSONArray(message.substring(8));
					String serviceName = jsonArray.getString(0);
					String action = jsonArray.getString(1);
					String params = defaultValue;
					String str = browserCore.exec(serviceName, action, params);
					LogUtil.i(BrowserCore.TAG, "web request end, result is " + str);
					result.confirm(str);
				} catch (JSONException e) {
					LogUtil.e( BrowserCore.TAG, "onJsPrompt error", e);
				}
			} else {
				result.cancel();
			}
			
			return true;
		}

		/** 只有与应用打开的页面同一站点的页面可以调用组件：主机相同，没有主机时（如本地页面）协议也相同 */
		private boolean isAppSite(String url) {
			if (url == null || browserCore.appUrl == null) {
				return false;
			}
			Uri page = Uri.parse(url);
			Uri app = Uri.parse(browserCore.appUrl);
			if (!TextUtils.equals(page.getHost(), app.getHost())) {
				return false;
			}
			return !TextUtils.isEmpty(page.getHost()) || TextUtils.equals(page.getScheme(), app.getScheme());
		}

		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			if (BrowserCore.getAndroidSDKVersion() >= 7) {
				// Same doubling as the database quota, applied to the space the app cache needs.
				long size = 2 * spaceNeeded; // twice as much space
				quotaUpdater.updateQuota(size);
			}
		} 
		
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			
			if (BrowserCore.getAndroidSDKVersion() >= 7) {
				// With no live window, the request is denied at once. The third argument, false,
				// means the decision is not remembered, so the page will be asked again next time.
				if (browserCore.getWindowToken() == null || !browserCore.getWindowToken().isBinderAlive()) {
					callback.invoke(origin, false, false);
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(browserCore.getContext());
				builder.setMessage("Allow " + origin + " to access your location?");
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						});
				builder.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}	
		}
	}
