/*
 * Cloud item shown while a result is pending. It adds a wait indicator drawable, loaded once at
 * construction; getWaitDrawable tints it white and returns that same instance on every call.
 */
package com.iflytek.inputmethod.input.view.display.cloud.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.input.view.display.cloud.result.DisplayState;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.smartisan.R;

public final class WaitingCloudItem extends BaseCloudItem 
{
	private Drawable waitDrawable;

	public WaitingCloudItem(Context context, ThemedBackgroundGrid grid, DisplayState host)
	{
		super(context, grid, host);
		this.waitDrawable = context.getResources().getDrawable(R.drawable.cloud_flag_wait_result);
	}

	public final Drawable getWaitDrawable() 
	{
		Drawable drawable = waitDrawable;
		DrawUtils.tintDrawable(drawable, Color.WHITE);
		return drawable;
	}
}
