/*
 * Builds a TiledBitmapDrawable from a loaded bitmap, a corner radius and a StretchChunk giving the
 * horizontal and vertical spans. The spans come from the nine-patch insets, or cover the whole
 * bitmap on an axis whose insets are missing or both zero. A bitmap that fails to load gives a
 * null result.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.StretchChunk;
import com.iflytek.inputmethod.input.view.drawable.TiledBitmapDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public final class TiledBitmapElement extends NinePatchElement
{
	private int radius;

	public final void setRadius(int radius)
	{
		this.radius = radius;
	}

	@Override
	public final CandidateView toDrawable(Context context, ViewUpdater cache,
			int figureScale, boolean popup)
	{
		TiledBitmapDrawable ret = null;

		Bitmap bitmap = loadBitmap(context, cache, figureScale);
		if(bitmap != null)
		{
			int xStretchChunks[] = null;
			int yStretchChunks[] = null;
			if(insets != null)
			{
				xStretchChunks = new int[2];
				xStretchChunks[0] = insets.left;
				xStretchChunks[1] = insets.right;
				yStretchChunks = new int[2];
				yStretchChunks[0] = insets.top;
				yStretchChunks[1] = insets.bottom;
			}
			// Absent insets, or both 0 on an axis, make that axis span its full extent; for a
			// 40-pixel-wide bitmap with no insets, the x spans become 0 and 40.
			if(xStretchChunks == null || xStretchChunks[0] == 0 && xStretchChunks[1] == 0)
			{
				xStretchChunks = new int[2];
				xStretchChunks[0] = 0;
				xStretchChunks[1] = bitmap.getWidth();
			}
			if(yStretchChunks == null || yStretchChunks[0] == 0 && yStretchChunks[1] == 0)
			{
				yStretchChunks = new int[2];
				yStretchChunks[0] = 0;
				yStretchChunks[1] = bitmap.getHeight();
			}
			
			StretchChunk chunk = new StretchChunk(bitmap.getWidth(), bitmap.getHeight(), 
					xStretchChunks, yStretchChunks);
			ret = new TiledBitmapDrawable(context, bitmap, chunk, radius);
		}

		return ret;
	}
}
