package com.iflytek.support.v4.app;

import android.graphics.Bitmap;

/** Big-picture style: a large image under the expanded notification. */
public class i
{
	Bitmap picture;

	public i bigPicture( Bitmap bitmap )
	{
		picture = bitmap;
		return this;
	}
}
