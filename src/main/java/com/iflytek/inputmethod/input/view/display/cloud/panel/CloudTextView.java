/*
 * Grid that shows the scrolling cloud text. A TextResultDrawable paints the model, and a
 * GestureHandler gets touches from the grid's touch listener, which is this view, or from
 * handleTouch. Its size is the model's text box plus padding scaled by screen density.
 */
package com.iflytek.inputmethod.input.view.display.cloud.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.display.cloud.result.GestureHandler;
import com.iflytek.inputmethod.input.view.display.cloud.base.ScrollingCloudItem;
import com.iflytek.inputmethod.input.view.display.cloud.core.callback.PopupCallback;
import com.iflytek.inputmethod.input.view.display.cloud.result.drawable.TextResultDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

public final class CloudTextView  extends Grid implements PopupCallback,TouchEventListener
{
	int paddingX = 4;
	int paddingY = 3;
	
	private ScrollingCloudItem model;
	public TextResultDrawable renderer;
	private GestureHandler touchHandler;
	
	public CloudTextView(Context context, ScrollingCloudItem drawable)
	{
		super(context);
		
		this.model = drawable;
		this.renderer = new TextResultDrawable(this.model);
		this.touchHandler = new GestureHandler(this.context, this.model, this);
		setTouchListener(this);		
	}

	@Override
	public final int getWidth()
	{
		int textSize = this.model.getSize()[0];
		// Example: model width 300 at density 2.0 gives 300 + 8 + 18 (the base padding) = 326.
		return textSize + (int)(this.paddingX * DeviceUtils.getScreenDensity(this.context)) + this.model.getPadding();
	}

	@Override
	public final int getHeight()
	{
		int textSize = this.model.getSize()[1];
		// Example: model height 80 at density 2.0 gives 80 + 6 = 86; no base padding is added
		// vertically.
		return textSize + (int)(this.paddingY * DeviceUtils.getScreenDensity(this.context));
	}

	@Override
	public final void draw(Canvas canvas)
	{
		super.draw(canvas);
		this.renderer.draw(canvas);
	}

	@Override
	public final void onShow() 
	{
		// A tap commits the cloud text held in the smart state, which clears it.
		this.model.resetSearch();
	}

	@Override
	public final void onHide()
	{
		invalidate();
	}

	@Override
	public final boolean onTouchEvent(Grid grid, MotionEvent event)
	{
		// The handler's result is returned so the grid knows whether the event was consumed.
		return this.touchHandler.onTouchEvent(event);
	}
	
	public final void handleTouch(MotionEvent event)
	{
		// Used by the panel to forward events; here the handler's result is not used.
		this.touchHandler.onTouchEvent(event);
	}
}
