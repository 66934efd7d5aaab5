/*
 * Base for the cloud result items. At construction it takes the grid's text data source, header
 * and footer elements, the context and the display state; it then serves padding, font size and
 * the header and footer drawables, each looked up with the fixed arguments (-1, -1, false).
 * refresh does nothing here and is overridden by subclasses.
 */
package com.iflytek.inputmethod.input.view.display.cloud.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.display.cloud.result.DisplayState;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.TextElement;

public class BaseCloudItem
{
	protected TextElement data;
	protected Context context;
	private BaseElement drawable;
	private BaseElement altDrawable;
	protected DisplayState host;	
	
	public BaseCloudItem(Context context, ThemedBackgroundGrid grid, DisplayState host) 
	{
		data = grid.getDataSource();
		drawable = grid.getHeader();
		altDrawable = grid.getFooter();		
		this.context = context;
		this.host = host;
		
	}

	public final int getPadding()
	{
		// Nine density units turned into pixels and truncated: density 2.0 gives 18, density 1.5
		// gives 13.
		return (int) (9 * DeviceUtils.getScreenDensity(context));
	}
	
	public final int getDataSize()
	{
		return this.data.getFontSize();
	}
	
	public void refresh()
	{
	}
	
	public Drawable getDrawable2() 
	{
		return this.drawable.findDrawable(-1, -1, false);
	}
	
	public final Drawable getAltDrawable() 
	{
		return this.altDrawable.findDrawable(-1, -1, false);
	}
}
