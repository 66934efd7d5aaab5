package com.iflytek.common.lib.image;

/**
 * Request of loading image from local disk file.
 */
final class LocalLoadRequest extends LoadTask {
	/**
	 * Reference of the local image loader.
	 */
	final LocalImageLoader localLoader;

	/**
	 * Constructor with a main image loader given.
	 * 
	 * @param loader
	 *            Main image loader
	 */
	LocalLoadRequest(LocalImageLoader loader) {
		// imageKey here is the id itself, used as both the memory and the disk cache key.
		super(loader);

		localLoader = loader;
	}
}
