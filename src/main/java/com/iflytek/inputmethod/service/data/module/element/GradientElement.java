/*
 * Draws a bitmap element as a BitmapItemDrawable and, when a tile mode has been set, applies that
 * one mode to both the horizontal and vertical axes.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Shader;

import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public final class GradientElement extends BitmapElement
{
	
	private Shader.TileMode tileMode;
	
	public final void setTileMode(Shader.TileMode tileMode)
	{
		this.tileMode = tileMode;
	}

	@Override
	public final CandidateView toDrawable(Context context, ViewUpdater cache,
			int scale, boolean popup)
	{
		// The parent's result is cast to BitmapItemDrawable, and a null result is passed straight
		// back without touching the tile mode.
		BitmapItemDrawable ret = (BitmapItemDrawable)super.toDrawable(context, cache, scale,
				popup);
		if(ret == null)
			return null;
		if(tileMode != null)
			ret.setTileMode(tileMode, tileMode);
		return ret;
	}
}
