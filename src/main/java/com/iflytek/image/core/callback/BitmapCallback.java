package com.iflytek.image.core.callback;

import android.graphics.Bitmap;

import com.iflytek.lib.image.listener.ImageLoadListener;

/** The image-load listener under its onBitmapLoaded name. */
public interface BitmapCallback extends ImageLoadListener
{
	void onBitmapLoaded( String uri, Bitmap bitmap, String path );

	@Override
	default void onImageLoaded( String uri, Bitmap bitmap, String path )
	{
		onBitmapLoaded( uri, bitmap, path );
	}
}
