package com.iflytek.common.lib.image;

import java.util.Vector;

/**
 * File loading task. One task represents one file loading operation.
 */
public class LoadTask {
	/**
	 * Main loader of the task.
	 */
	final AbstractImageLoader loader;

	/**
	 * Key of the image in memory cache.
	 */
	String imageKey;

	/**
	 * Callback queue of this load task.
	 */
	Vector<ImageCallback> callbacks;

	/**
	 * Constructor with main loader set.
	 * 
	 * @param mainLoader
	 *            Main loader of the task
	 */
	public LoadTask(AbstractImageLoader mainLoader) {
		// imageKey is the id passed back to every callback. The first callback in the queue drives
		// the load.
		loader = mainLoader;
	}
}
