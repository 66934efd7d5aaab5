package com.iflytek.lib.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps kept in memory up to a byte budget, least recently used dropped first. */
public class MemoryCache
{
	private final LruCache<String, Bitmap> cache;

	public MemoryCache( int maxBytes )
	{
		cache = new LruCache<String, Bitmap>( maxBytes )
		{
			@Override
			protected int sizeOf( String key, Bitmap value )
			{
				return value.getByteCount();
			}
		};
	}

	public Bitmap get( String key )
	{
		return cache.get( key );
	}

	public void put( String key, Bitmap bitmap )
	{
		cache.put( key, bitmap );
	}

	public void clear()
	{
		cache.evictAll();
	}
}
