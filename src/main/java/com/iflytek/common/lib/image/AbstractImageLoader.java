package com.iflytek.common.lib.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.common.lib.StorageDirs;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class of image loader.
 */
public abstract class AbstractImageLoader {
	/**
	 * Static, so one lock serialises cache access across every loader instance, not per loader.
	 */
	protected static final byte[] lock = new byte[0];

	/**
	 * Handler for image load result.
	 */
	protected ResultHandler handler;

	/**
	 * Directory of the disk cache.
	 */
	protected String cacheDir;

	/**
	 * Flag to use file cache.
	 */
	protected boolean useDiskCache;

	/**
	 * Flag passed to the bitmap saver when writing to the disk cache.
	 */
	protected boolean compressImages;

	/**
	 * Context of application.
	 */
	protected Context context;

	/**
	 * Map of memory cache for images.
	 */
	protected HashMap<String, SoftReference<Bitmap>> memoryCache;

	/**
	 * Image loading tasks. One task represents all image tasks for one image.
	 */
	protected HashMap<String, Runnable> pendingTasks;

	protected static final String logTag = AbstractImageLoader.class.getSimpleName();

	/**
	 * Clear all cache.
	 */
	public void clearCache() {
		// Cached bitmaps are recycled here, so a bitmap already handed to a callback must not be
		// drawn after this.
		synchronized (lock) {
		if ((memoryCache != null) && !memoryCache.isEmpty()) {
			for (Map.Entry<String, SoftReference<Bitmap>> entry : memoryCache.entrySet()) {
				if (entry != null) {
					SoftReference<Bitmap> ref = entry.getValue();
					if (ref != null) {
						Bitmap bitmap = ref.get();

						if (bitmap != null) {
							bitmap.recycle();
						}
					}
				}
			}

			memoryCache.clear();
			if (pendingTasks != null) {
				pendingTasks.clear();
			}
		}
		}
	}

	public AbstractImageLoader(Context appContext) {
		cacheDir = StorageDirs.getImageCacheDir();
		useDiskCache = true;
		compressImages = true;

		context = appContext;

		memoryCache = new HashMap<String, SoftReference<Bitmap>>();

		context.getMainLooper();
		// The handler binds to the main looper, so results from worker threads reach callbacks on
		// the UI thread.
		handler = new ResultHandler(this);

		pendingTasks = new HashMap<String, Runnable>();

		File cache = new File(cacheDir);

		// Creates the cache directory when absent; disk reads and writes below expect it to exist.
		if (!cache.exists()) {
			cache.mkdirs();
		}
	}

	/**
	 * Runs on the main thread via ResultHandler. Every non-null callback gets one call:
	 * onImageLoaded on success, otherwise onImageError, both with the task's imageKey. A null
	 * result or task does nothing.
	 */
	protected static void deliverResult(LoadResult result) {
		if (result != null) {
			boolean succeed = result.success;
			final LoadTask task = result.task;
			
			if (!succeed) {
				if (task != null) {
					for (ImageCallback callback : task.callbacks) {
						if (callback != null) {
							callback.onImageError(task.imageKey);
						}
					}
				}
			} else {
				if (task != null) {
					for (ImageCallback callback : task.callbacks) {
						if (callback != null) {
							callback.onImageLoaded(result.bitmap, task.imageKey);
						}
					}
				}
			}
		}
	}

	/**
	 * Get a bitmap from memory cache.
	 * 
	 * @param bitmapName
	 *            Name of bitmap
	 * 
	 * @return The bitmap returned
	 */
	protected final Bitmap getFromMemory(String bitmapName) {
		Bitmap result = null;

		if (memoryCache == null) {
			return result;
		}

		synchronized (lock) {
			SoftReference<Bitmap> imageRef = memoryCache.get(bitmapName);
			if (imageRef != null) {
				// Soft references can be cleared by the garbage collector, so null means either
				// never cached or reclaimed.
				result = imageRef.get();
			}
		}

		return result;
	}

	/**
	 * Load a bitmap from file cache.
	 * 
	 * @param fileName
	 *            Name of the file that contains the bitmap
	 * 
	 * @return Loaded bitmap
	 */
	protected final Bitmap loadFromDisk(String fileName) {
		Bitmap result = null;

		if (useDiskCache) {
			synchronized (lock) {
				// The name is appended to cacheDir with no separator added.
				File bitmapFile = new File(cacheDir + fileName);
				if (bitmapFile.exists()) {
					result = BitmapUtils.decodeFileSafe(cacheDir + fileName, true);
					if (DebugLog.isDebugging()) {
						DebugLog.debug(logTag, "get bitmap from sdcardcache| bitmap = " + fileName + " " + result);
					}
					if (result != null) {
						// Each disk hit refreshes the file's modification time.
						bitmapFile.setLastModified(System.currentTimeMillis());

						// Keep it in memory cache as well
						if (fileName != null) {
							// Also kept in memory so the next lookup skips the disk.
							memoryCache.put(fileName, new SoftReference<Bitmap>(result));
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Put a bitmap to memory cache and file cache.
	 * 
	 * @param srcBitmap
	 *            The bitmap to put in cache
	 * @param bitmapName
	 *            Name of the bitmap object
	 *            
	 * @return Bitmap
	 */
	protected final Bitmap saveToCache(Bitmap srcBitmap, String bitmapName) {
		Bitmap bitmap = srcBitmap;
		
		// A null bitmap is returned as is and nothing is stored.
		if (bitmap != null) {
			synchronized (lock){
				if (useDiskCache) {
					// The disk write happens before the memory put, both under the shared lock.
					BitmapUtils.saveBitmapAndRecycle(bitmap, cacheDir, bitmapName, compressImages, false);
				}

				if (bitmapName != null) {
					memoryCache.put(bitmapName, new SoftReference<Bitmap>(bitmap));
				}
			}
		}

		return bitmap;
	}
}
