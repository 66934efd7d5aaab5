package com.iflytek.common.lib.image;

import android.graphics.Bitmap;

/**
 * File loading result.
 */
public final class LoadResult {
	/**
	 * Main loader of this result.
	 */
	final AbstractImageLoader loader;

	/**
	 * Request for this result.
	 */
	LoadTask task;

	/**
	 * Loaded bitmap.
	 */
	Bitmap bitmap;

	/**
	 * State of the result.
	 */
	boolean success;

	/**
	 * Constructor for a result.
	 * 
	 * @param mainLoader
	 *            Main loader of this result
	 */
	public LoadResult(AbstractImageLoader mainLoader) {
		// The load tasks set success to true exactly when bitmap is non-null. task carries the
		// callbacks to notify.
		loader = mainLoader;
	}
}
