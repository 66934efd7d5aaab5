package com.iflytek.lib.image.listener;

import android.graphics.Bitmap;

/** Told on the main thread when an image is loaded; bitmap is null on failure, path the local file if any. */
public interface ImageLoadListener
{
	void onImageLoaded( String uri, Bitmap bitmap, String path );
}
