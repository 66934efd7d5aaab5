/*
 * Lays out, sizes and scrolls the cloud result text beside a small cloud icon. refresh reads the
 * status text from the host's smart state and splits it into lines, shrinking the font if needed.
 * It then sets the box size, the centering offset or the scroll range, and it skips all of this
 * when the text is unchanged. scroll moves a clamped offset through text that overflows the line
 * limit, and getScrollState and getFadePaint tell the drawer which edges still hide text. The
 * lines list and the size and scroll-state arrays are live objects that this class changes in
 * place.
 */
package com.iflytek.inputmethod.input.view.display.cloud.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.input.view.display.cloud.result.DisplayState;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class ScrollingCloudItem extends BaseCloudItem 
{
	private Drawable cloudDrawable;
	
	private ArrayList<String> lines;
	private Paint gradientPaint;
	private Matrix gradientMatrix;
	private LinearGradient gradient;
	private int[] size;
	private Paint textPaint;
	private boolean[] scrollable;
	private int baseTextSize;
	private int centerOffset;
	private Drawable scrollDrawable; 
	private SolidColorDrawable tintedDrawable;
	private boolean tintEnabled = false;	
	private String lastText;
	private int contentHeight;
	private int scrollOffset;
	private int textSize;
	
	public ScrollingCloudItem(Context context, ThemedBackgroundGrid grid, DisplayState host)
	{
		super(context, grid, host);
		
		this.cloudDrawable = context.getResources().getDrawable(R.drawable.cloud_small);
		this.lines = new ArrayList<String>();
		this.gradientPaint = new Paint();
		this.gradientMatrix = new Matrix();
		// Vertical gradient from transparent at y=0 to opaque black at y=1; getFadePaint later
		// stretches and places it with a local matrix.
		this.gradient = new LinearGradient(0, 0, 0, 1, 0x0, Color.BLACK, Shader.TileMode.CLAMP);
		this.gradientPaint.setShader(this.gradient);
		// With DST_OUT, whatever this paint covers erases what is already drawn beneath it, in
		// proportion to the gradient's alpha, so text fades out instead of being painted over.
		this.gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		this.size = new int[2];
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		int[] v = new int[2];
		DeviceUtils.getScreenSize(this.context, v);
		// The starting text size comes from the element's getKind value, multiplied by the host's
		// line height when the host has content.
		this.baseTextSize = this.data.getKind();
		if(this.host.hasContent())
		{
			this.baseTextSize *= host.getLineHeight();
		}
		
		this.scrollable = new boolean[2];
		// Keeps the base header drawable so getDrawable2 can tint it or restore it.
		this.scrollDrawable = super.getDrawable2();
		this.tintedDrawable = null;		
	}

	public final int getTextSize() 
	{
		return this.textSize;
	}

	/**
	 * The line limit depends on the host's scrolling state at each call, and both refresh and
	 * scroll read it.
	 */
	public final int getMaxLines()
	{
		return host.isScrolling() ? 2 : 3;
	}
	
	public final Drawable getCloudDrawable() 
	{
		Drawable drawable = cloudDrawable;
		// The same cached drawable is tinted white each time and returned, not a copy.
		DrawUtils.tintDrawable(drawable, Color.WHITE);
		return drawable;
	}
	
	@Override
	public final Drawable getDrawable2() 
	{
		Drawable drawable = null;

		// With tint on, a solid-color background is swapped for a darker solid copy. That copy is
		// built on the first tinted call and reused after that. Any other drawable is turned gray
		// in place.
		if (tintEnabled == true) 
		{
			if (this.scrollDrawable instanceof SolidColorDrawable) 
			{
				if (this.tintedDrawable == null) 
				{
					this.tintedDrawable = new SolidColorDrawable();
					final int color = DrawUtils.darkenColor(((SolidColorDrawable) this.scrollDrawable).getColor());
					this.tintedDrawable.setColor(color);
				}
				drawable = this.tintedDrawable;
			} else 
			{
				drawable = this.scrollDrawable;
				DrawUtils.toGrayDrawable(drawable);
			}
		} else 
		{
			// With tint off, a solid background is fetched again from the base header, and any
			// other drawable just has its color filter removed.
			if (this.scrollDrawable instanceof SolidColorDrawable) 
			{
				this.scrollDrawable = super.getDrawable2();
			} else 
			{
				this.scrollDrawable.clearColorFilter();
			}
			drawable = this.scrollDrawable;
		}

		return drawable;
	}
	
	public final int getScrollOffset()
	{
		int v;
		// With zero or one line the text is shifted down by centerOffset; with more lines it moves
		// up by the scroll offset.
		if (this.lines.size() <= 1) 
		{
			v = this.centerOffset;
		} else 
		{
			v = - this.scrollOffset;
		}
		return v;
	}	
	
	public final int getContentWidth()
	{
		return getPadding()
				+ this.cloudDrawable.getIntrinsicWidth();	
	}
	
	@Override
	public final void refresh()
	{
		String text = this.host.getSmartState().getStatusText();
		// Empty text clears the lines and forgets the last text, so the same text arriving later
		// is laid out again. The size array keeps its old values.
		if(TextUtils.isEmpty(text) == true)
		{
			this.lines.clear();
			this.lastText = null;
		}else if(text.equals(this.lastText) == false)
		{
			this.tintEnabled = false;
			// Example: a host 1080 px wide and a 40 px icon give halfWidth 540 and maxWidth 540 -
			// 18 - 40 = 482 for the text.
			int halfWidth = (int) (this.host.getHost().getWidth() * 0.5F);
			int maxWidth = halfWidth - 18 - this.cloudDrawable.getIntrinsicWidth();
			this.lastText = text;
			this.textPaint.setTextSize(this.baseTextSize);
			// Fits the text into lines no wider than maxWidth with a font size between the base
			// size and 70% of it, allowing at most the current line limit.
			DrawUtils.fitTextSizeInRange(this.textPaint, text, this.lines, maxWidth, this.baseTextSize, this.baseTextSize * 0.7f, getMaxLines());
			// A single line makes the box as wide as the text plus 18 and the icon; several lines
			// take the full half width.
			int width = this.lines.size() == 1 ? (int) this.textPaint.measureText(text, 0, text.length()) + 18 + this.cloudDrawable.getIntrinsicWidth() : halfWidth;
			int maxLines = getMaxLines();
			int contentHeight;
			Paint.FontMetricsInt metrics = this.textPaint.getFontMetricsInt();
			int lineHeight = metrics.bottom - metrics.top;
			int lines = this.lines.size();
			contentHeight = (metrics.bottom - metrics.top) * lines;
			int totalHeight = contentHeight;
			// Overflowing text shows only maxLines lines. Example: 4 lines at 40 px give a
			// contentHeight of 160, and with a limit of 2 the visible height is 80.
			if (lines > maxLines) 
			{
				totalHeight -= (lines - maxLines) * lineHeight;
			} else if (lines == 1) 
			{
				// A single line is given at least 1.4 line heights and centered: with lineHeight
				// 40, the minimum is 56, so totalHeight becomes 56 and centerOffset 8. Two up to
				// maxLines lines keep their full height.
				int v = (int) (lineHeight * 1.4F);
				if (totalHeight < v) 
				{
					this.centerOffset = (int) ((v - totalHeight) / 2F);
					totalHeight = v;
				} else 
				{
					this.centerOffset = 0;
				}
			}
			this.textSize = (int) this.textPaint.getTextSize();
			this.contentHeight = contentHeight;
			// New text always starts scrolled to the top.
			this.scrollOffset = 0;
			this.size[0] = width;
			this.size[1] = totalHeight;
		}
	}
	
	public final boolean scroll(float ratio)
	{
		boolean result = true;
		
		// Only text longer than the line limit can scroll. The call returns false when the text
		// fits, or when it is already at the bottom and ratio is not negative, or already at the
		// top and ratio is not positive.
		if(this.lines.size()> getMaxLines())
		{
			if(Float.compare(this.scrollOffset, contentHeight - this.size[1])!= 0 || !(ratio >= 0))
			{
				if(scrollOffset != 0 || !(ratio <= 0))
				{
					float newOffset = scrollOffset + ratio;
					// Example: contentHeight 160 and visible height 80 allow offsets 0 to 80. From
					// 70, a ratio of 20 gives 90, which is clamped to 80; from 10, a ratio of -30
					// is clamped to 0.
					if (contentHeight - newOffset >= size[1] && newOffset >= 0) 
					{
						this.scrollOffset = (int) newOffset;
					} else if (newOffset > 0) 
					{
						this.scrollOffset = contentHeight - size[1];
					} else if (newOffset < 0) 
					{
						this.scrollOffset = 0;
					} else
					{
						result = false;
					}		
				}else
				{
					result = false;
				}
			}else
			{
				result = false;
			}
		}else
		{
			result = false;
		}
		
		return result;
	}
	
	public final boolean setTintEnabled(boolean tintEnable) 
	{
		// Returns true only when the flag really changes, so the caller can redraw only then.
		boolean result  = tintEnable != this.tintEnabled;
		this.tintEnabled = tintEnable;
		return result;
	}
	
	public final Paint getFadePaint(int style, float w, float h) 
	{
		// Style 1 flips the gradient so it goes from clear at h to opaque 25 px above h, fading
		// the top edge. Style 3 goes from clear at h to opaque 25 px below h, fading the bottom
		// edge. Any other style returns the paint with the matrix that was last set.
		if (style == 1) 
		{
			this.gradientMatrix.setScale(1F, 25F);
			this.gradientMatrix.preRotate(-180F);
			this.gradientMatrix.postTranslate(w, h);
			this.gradient.setLocalMatrix(this.gradientMatrix);
		} else if (style == 3) 
		{
			this.gradientMatrix.setScale(1F, 25F);
			this.gradientMatrix.postTranslate(w, h);
			this.gradient.setLocalMatrix(this.gradientMatrix);
		}
		return this.gradientPaint;
	}
	
	public final  Paint getTextPaint() 
	{
		return this.textPaint;
	}
	
	public final int[] getSize() 
	{
		return this.size;
	}
	
	public final ArrayList<String> getLines() 
	{
		return this.lines;
	}
	
	public final boolean[] getScrollState() 
	{
		final boolean[] v = this.scrollable;
		// The 5 px margin stops tiny leftover offsets from marking an edge as scrollable. The same
		// array is filled in again on every call.
		v[0] = this.scrollOffset > 5;
		v[1] = this.scrollOffset + this.size[1] < this.contentHeight - 5;
		return v;
	}
	
	public final void resetSearch() 
	{
		// Resets the host's smart state, which is where refresh reads its status text.
		this.host.getSmartState().reset();
	}
}
