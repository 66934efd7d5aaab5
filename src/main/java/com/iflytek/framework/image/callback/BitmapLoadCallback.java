package com.iflytek.framework.image.callback;

import android.graphics.Bitmap;

import com.iflytek.lib.image.listener.ImageLoadListener;

/** The image-load listener under its onLoadComplete name. */
public interface BitmapLoadCallback extends ImageLoadListener
{
	void onLoadComplete( String uri, Bitmap bitmap, String path );

	@Override
	default void onImageLoaded( String uri, Bitmap bitmap, String path )
	{
		onLoadComplete( uri, bitmap, path );
	}
}
