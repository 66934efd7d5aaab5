/*
 * Grid that paints the waiting indicator. It wraps the waiting item in an ImageResultDrawable,
 * draws that after the grid's own drawing, reports the drawable's intrinsic size as its own width
 * and height, and passes each bounds change on so the grid and drawable share one rectangle.
 */
package com.iflytek.inputmethod.input.view.display.cloud.panel;

import android.content.Context;
import android.graphics.Canvas;

import com.iflytek.inputmethod.input.view.display.cloud.base.WaitingCloudItem;
import com.iflytek.inputmethod.input.view.display.cloud.result.drawable.ImageResultDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;

public final class CloudImageView extends Grid
{
	private ImageResultDrawable drawable;
	
	public CloudImageView(Context context, WaitingCloudItem data)
	{
		super(context);
		
		this.drawable = new ImageResultDrawable(data);
	}

	@Override
	public final void draw(Canvas canvas)
	{
		super.draw(canvas);
		// Drawn second so the result image sits on top of the grid's background.
		this.drawable.draw(canvas);
	}

	@Override
	public final int getWidth()
	{
		return this.drawable.getIntrinsicWidth();
	}

	@Override
	public final int getHeight()
	{
		return this.drawable.getIntrinsicHeight();
	}
	
	@Override
	public final void setBounds(int left,int top,int width,int height)
	{
		super.setBounds(left,top,width,height);
		this.drawable.setBounds(left,top,width,height);
	}
}
