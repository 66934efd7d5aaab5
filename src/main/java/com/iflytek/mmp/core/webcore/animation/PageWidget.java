package com.iflytek.mmp.core.webcore.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

/** Turns a page once: the previous page's picture slides off to the left or right over the next one. */
public class PageWidget extends View
{
	private int screenWidth;
	private int screenHeight;
	private boolean toLeft;
	private Bitmap previous;
	private Bitmap next;
	private long startTime;
	private int duration;

	public PageWidget( Context context )
	{
		super( context );
	}

	public void setScreen( int width, int height )
	{
		screenWidth = width;
		screenHeight = height;
	}

	public void startAnimationForOnce( boolean left, Bitmap prev, Bitmap nextPage, int ms )
	{
		toLeft = left;
		previous = prev;
		next = nextPage;
		duration = Math.max( ms, 1 );
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		float t = Math.min( 1f, (SystemClock.uptimeMillis() - startTime) / (float) duration );
		if( next != null )
		{
			canvas.drawBitmap( next, 0, 0, null );
		}
		if( previous != null && t < 1f )
		{
			int width = screenWidth > 0 ? screenWidth : getWidth();
			canvas.drawBitmap( previous, (toLeft ? -t : t) * width, 0, null );
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		if( screenWidth > 0 && screenHeight > 0 )
		{
			setMeasuredDimension( screenWidth, screenHeight );
		}
		else
		{
			super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		}
	}
}
