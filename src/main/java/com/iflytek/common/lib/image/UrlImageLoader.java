/*
 * Loads images by URL, keying the memory and disk caches by the MD5 hex of the URL while reporting
 * to callbacks under the caller's id. Requests for the same URL share one UrlLoadTask found in
 * pendingTasks, and the task counts download attempts in retryCounts. clearCache sets the
 * cancelled flag so that running tasks drop their results until the next loadImage clears it.
 */
package com.iflytek.common.lib.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.common.util.log.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Image loader for images given by URL.
 */
public final class UrlImageLoader extends AbstractImageLoader {

	/**
	 * Download attempts per cache key; once a key's count passes 2 the task stops downloading it,
	 * so each URL is fetched at most three times. clearCache does not reset it.
	 */
	HashMap<String, Integer> retryCounts;

	boolean cancelled;

	public UrlImageLoader(Context appContext) {
		super(appContext);
		
		retryCounts = new HashMap<String, Integer>();
	}

	/**
	 * Clears all cache.
	 */
	@Override
	public final void clearCache() {
		super.clearCache();
		cancelled = true;
	}

	/**
	 * Loads images from file cache or network.
	 * 
	 * @param id
	 *            ID of image
	 * @param imageUrl
	 *            URL of image
	 * @param callback
	 *            Executed after image loaded
	 */
	public final void loadImage(String id, String imageUrl, ImageCallback callback) {
		if (id == null || imageUrl == null || callback == null) {
			return;
		}

		if (DebugLog.isDebugging()) {
			DebugLog.debug(logTag, "loadDrawable id = " + id);
		}
		// Any new request turns result delivery back on, including for tasks that were already
		// running when the cache was cleared.
		cancelled = false;
		String cacheKey = md5Hex(imageUrl);

		Bitmap bitmap = getFromMemory(cacheKey);
		if (bitmap != null) {
			callback.onImageLoaded(bitmap, id);
		} else {
			UrlLoadTask task;

			synchronized (lock) {

				if (pendingTasks.get(cacheKey) == null) {
					task = new UrlLoadTask(this);
					pendingTasks.put(cacheKey, task);

				} else {
					task = (UrlLoadTask) pendingTasks.get(cacheKey);
				}

				// enqueue runs while the lock is still held, so a second caller for the same key
				// waits until the new task's request is filled in.
				task.enqueue(id, imageUrl, cacheKey, callback);
			}
		}
	}

	/**
	 * Builds the hex of the MD5 digest of the text's bytes in the platform default charset, two
	 * lowercase digits per byte, 32 characters in all. A byte of -1 becomes 255 and then ff, and a
	 * byte of 10 becomes 0a. Returns null if MD5 is unavailable or the text is null.
	 */
	private static String md5Hex(String text) {
		String hex = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes());
			byte[] b = md.digest();

			int i;

			StringBuilder buf = new StringBuilder();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append(0);
				}
				buf.append(Integer.toHexString(i));
			}
			hex = buf.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (NullPointerException e) {

		}

		return hex;
	}
}
