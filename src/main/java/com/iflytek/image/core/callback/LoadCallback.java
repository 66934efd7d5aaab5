package com.iflytek.image.core.callback;

import android.graphics.Bitmap;

/** A listener that only lets the image land in the caches. */
public class LoadCallback implements ImageLoadCallback
{
	@Override
	public void onImageLoaded( String uri, Bitmap bitmap, String path )
	{
	}
}
