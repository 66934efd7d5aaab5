/*
 * Registers copied files as entries in the WebView's own cache database. A lazily created
 * singleton keeps one WebViewDatabase. insertCacheItem fills a CacheManager.CacheResult through
 * reflection and passes it to the database's addCache method, so the WebView treats the file as an
 * already cached HTTP response.
 */
package com.iflytek.mmp.core.webappUpdate;

import android.content.Context;
import android.webkit.CacheManager;
import android.webkit.WebViewDatabase;

import com.iflytek.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewDatabaseHelper {
	private static final String TAG = WebViewDatabaseHelper.class
			.getSimpleName();
	private static WebViewDatabaseHelper instance;
	private static WebViewDatabase webViewDatabase;

	private WebViewDatabaseHelper() {

	}

	/**
	 * The first caller's context picks the database; later contexts are ignored.
	 */
	public static WebViewDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WebViewDatabaseHelper();
			webViewDatabase = WebViewDatabase.getInstance(context);
		}
		return instance;
	}

	public void insertCacheItem(String url, String cacheFileName,
			String lastModified, String contentType, long contentLength) {
		try {
			// Fields are set by name through reflection; if any field or addCache is absent, the
			// exception is logged and no entry is written.
			CacheManager.CacheResult result = new CacheManager.CacheResult();

			Field localPath = CacheManager.CacheResult.class
					.getDeclaredField("localPath");
			localPath.setAccessible(true);
			localPath.set(result, cacheFileName);

			Field lastModifiedField = CacheManager.CacheResult.class
					.getDeclaredField("lastModified");
			lastModifiedField.setAccessible(true);
			lastModifiedField.set(result, lastModified);

			Field mimeType = CacheManager.CacheResult.class
					.getDeclaredField("mimeType");
			mimeType.setAccessible(true);
			mimeType.set(result, contentType);

			Field contentLengthF = CacheManager.CacheResult.class
					.getDeclaredField("contentLength");
			contentLengthF.setAccessible(true);
			contentLengthF.setLong(result, contentLength);

			Field statusCode = CacheManager.CacheResult.class
					.getDeclaredField("httpStatusCode");
			statusCode.setAccessible(true);
			// Every entry is recorded as a plain 200 response.
			statusCode.setInt(result, 200);

			Method addCache = WebViewDatabase.class.getDeclaredMethod(
					"addCache", String.class,
					CacheManager.CacheResult.class);
			addCache.setAccessible(true);
			addCache.invoke(webViewDatabase, url, result);
		} catch (Exception e) {
			LogUtil.e(TAG, "insertCacheItem error", e);
		}
	}
}
