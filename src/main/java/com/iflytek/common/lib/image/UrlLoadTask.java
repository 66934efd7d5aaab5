/*
 * Fetches one URL's image on a background thread for every caller waiting on it. enqueue builds
 * the request on the first call and starts the task through TaskRunner; later calls only add new
 * callbacks. run tries the disk cache, then a limited number of downloads, and caches the result.
 * It then drops itself from pendingTasks and posts a LoadResult to the loader's handler unless the
 * loader was cancelled.
 */
package com.iflytek.common.lib.image;

import android.graphics.Bitmap;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.lib.net.api.Downloader;
import com.iflytek.common.lib.net.task.InMemoryDownloadTask;
import com.iflytek.common.util.log.DebugLog;

import java.util.Vector;

/**
 * Image loading task. One task represents all image loading operations for one
 * image.
 */
final class UrlLoadTask implements Runnable {
	/**
	 * Main loader of this task.
	 */
	final UrlImageLoader loader;

	/**
	 * Collection of image callbacks.
	 */
	private LoadTask request;

	/**
	 * Constructor for a image task.
	 * 
	 * @param mainLoader
	 *            Main loader of the task
	 */
	UrlLoadTask(UrlImageLoader mainLoader) {
		loader = mainLoader;
	}

	/**
	 * Enqueue the task with one image callback.
	 * 
	 * @param imageUrl
	 *            URL of image
	 * @param callback
	 *            Callback for the task
	 */
	final void enqueue(String id, String imageUrl, String cacheKey, ImageCallback callback) {

		if (request == null) {
			request = new UrlLoadRequest(loader);
			// The first caller's id is kept for everyone, and deliverResult passes this one id to
			// every callback, even to callbacks that asked for the same URL under another id.
			request.imageKey = id;

			((UrlLoadRequest) request).url = imageUrl;
			((UrlLoadRequest) request).cacheKey = cacheKey;

			// With a null callback the vector stays null, and run then loads nothing and reports
			// failure.
			if (callback != null) {
				request.callbacks = new Vector<ImageCallback>();
				request.callbacks.add(callback);
			}

			TaskRunner.execute(this);
		} else {
			// Duplicates are found by equals, so the same callback object is queued only once.
			if ((callback != null) && (request.callbacks != null) && !request.callbacks.contains(callback)) {
				request.callbacks.add(callback);
			}
		}
	}

	@Override
	public final void run() {
		ImageCallback callback = null;
		Bitmap bitmap;
		boolean result = false;

		if (request.callbacks != null) {
			callback = request.callbacks.get(0);
		}

		if (callback == null) {
			bitmap = null;
		} else {
			// A disk hit also puts the bitmap into the memory cache under the cache key and skips
			// the download.
			bitmap = loader.loadFromDisk(((UrlLoadRequest) request).cacheKey);

			if (bitmap == null) {
				if (bitmap == null && ((UrlLoadRequest) request).imageKey != null
						&& ((UrlLoadRequest) request).url != null && ((UrlLoadRequest) request).cacheKey != null) {
					Integer count = loader.retryCounts.get(((UrlLoadRequest) request).cacheKey);
					
					if (count == null) {
						count = 0;
					}
					// The count goes 0 to 1, 1 to 2 and 2 to 3, with a download each time; at 3
					// the key is skipped, so a URL that keeps failing is tried three times.
					if (count > 2) {
						bitmap = null;
						if (DebugLog.isDebugging()) {
							DebugLog.debug(loader.logTag, "get bitmap from url| count > 2");
						}
					} else {
						count = count + 1;
						loader.retryCounts.put(((UrlLoadRequest) request).cacheKey, count);

						if (((UrlLoadRequest) request).url == null) {
							bitmap = null;
						} else {
							Downloader down = new InMemoryDownloadTask();
							// The stream handler saves to cacheDir plus the cache key, the same
							// path loadFromDisk reads, and its bitmap is read as soon as download
							// returns.
							UrlStreamCallback streamCallback = new UrlStreamCallback(loader, loader.cacheDir
									+ ((UrlLoadRequest) request).cacheKey);
							down.download(((UrlLoadRequest) request).url, streamCallback);

							bitmap = streamCallback.getBitmap();
						}

						if (DebugLog.isDebugging()) {
							DebugLog.debug(loader.logTag, "get bitmap from url| bitmap = " + bitmap + ", url = "
									+ ((UrlLoadRequest) request).url);
						}
					}
				}

				// Puts a non-null bitmap into the memory cache and, with disk caching on, passes
				// it to the bitmap saver; a null bitmap passes through unchanged.
				bitmap = loader.saveToCache(bitmap, ((UrlLoadRequest) request).cacheKey);
			}

			if (bitmap != null) {
				result = true;
			}
		}

		// The task is removed under the shared lock whether loading worked or not, so the next
		// loadImage for this URL starts a fresh task and a new attempt.
		synchronized (AbstractImageLoader.lock) {
			loader.pendingTasks.remove(((UrlLoadRequest) request).cacheKey);
		}

		// Results of a task still running when clearCache set cancelled are dropped, and its
		// callbacks are never called.
		if (!loader.cancelled) {
			Message msg = Message.obtain();
			LoadResult res = new LoadResult(loader);

			res.bitmap = bitmap;
			res.task = request;
			res.success = result;

			msg.obj = res;
			loader.handler.sendMessage(msg);
		}

	}
}
