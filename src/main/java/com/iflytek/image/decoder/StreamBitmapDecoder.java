package com.iflytek.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Decodes one bitmap from a stream. */
public class StreamBitmapDecoder
{
	private Bitmap bitmap;

	public boolean read( InputStream in )
	{
		try
		{
			bitmap = BitmapFactory.decodeStream( in );
		}
		catch( OutOfMemoryError e )
		{
			bitmap = null;
		}
		return bitmap != null;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
