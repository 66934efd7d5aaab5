package com.iflytek.lib.image.listener;

import android.widget.AbsListView;

import com.iflytek.lib.image.ImageLoaderEngine;

/** Holds image loading back while a list flings, then passes scroll events on. */
public class ImageScrollListener implements AbsListView.OnScrollListener
{
	private final ImageLoaderEngine engine;
	private final AbsListView.OnScrollListener listener;

	public ImageScrollListener( ImageLoaderEngine engine, AbsListView.OnScrollListener listener )
	{
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState )
	{
		if( scrollState == SCROLL_STATE_FLING )
		{
			engine.pause();
		}
		else
		{
			engine.resume();
		}
		if( listener != null )
		{
			listener.onScrollStateChanged( view, scrollState );
		}
	}

	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{
		if( listener != null )
		{
			listener.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount );
		}
	}
}
