package com.iflytek.common.lib.image;

/**
 * Request of loading image from network.
 */
final class UrlLoadRequest extends LoadTask {
	/**
	 * Reference of the url image loader.
	 */
	final UrlImageLoader urlLoader;

	/**
	 * Image url.
	 */
	String url;

	/**
	 * Key for cache.
	 */
	String cacheKey;

	/**
	 * Constructor with a main image loader given.
	 * 
	 * @param loader
	 *            Main image loader
	 */
	UrlLoadRequest(UrlImageLoader loader) {
		// cacheKey is the MD5 hex of url. imageKey is the caller's id returned to callbacks.
		super(loader);

		urlLoader = loader;
	}

	
}
