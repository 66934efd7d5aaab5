/*
 * Describes a styled text item and renders it as a TextDrawable with an antialiased paint, an
 * optional custom typeface, alignment, scaled size and color. Fields use sentinel values for
 * unset: null for text and fontPath, -1 for fontSize and 4178531 for color. merge relies on these
 * sentinels to lay one element's set fields over a copy of another. copy and clone both produce a
 * fresh instance filled by copyTo, which also copies the base fields.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Paint;

import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.service.data.ipc.SkinType;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public class TextDrawableElement extends BaseElement
{
	/** text **/
	protected String text;

	/** alignment of the text **/
	protected int alignment = 0;

	/** size of the text **/
	protected int fontSize = -1;

	protected String fontPath;

	/** text color, 4178531 means unset **/
	protected int color = 4178531;

	@Override
	protected Object clone()
	{
		return copy();
	}
	
	public final String getText()
	{
		return text;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public final int getFontSize() 
	{
		return fontSize;
	}

	public final void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	public final String getFontPath()
	{
		return fontPath;
	}

	public final void setFontPath(String fontPath)
	{
		this.fontPath = fontPath;
	}

	public final int getColor()
	{
		return color;
	}

	public final void setColor(int c)
	{
		color = c;
	}

	@Override
	public CandidateView toDrawable(Context context, ViewUpdater cache,
			boolean popup, boolean lowerCaseAlphabeticSymbols, float figureScale)
	{
		TextDrawable ret = new TextDrawable();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if(fontPath != null)
		{
			// If the cache reports this element id as supported, the font is loaded from assets,
			// and otherwise from a file. In both cases the path is the FONT resource name for this
			// id with fontPath appended.
			if(cache.isSupported(elementId))
			{
				paint.setTypeface(TypefaceLoader.loadAssetTypeface(context, 
						cache.getResourceName(SkinType.FONT, elementId) + fontPath));
			}
			else
				paint.setTypeface(TypefaceLoader.loadFileTypeface(cache.getResourceName(
						SkinType.FONT, elementId) + fontPath));
		}
		ret.setPaint(paint);

		// Text is lowercased only when that is requested and the text is non-null; a null text is
		// passed through unchanged.
		if(lowerCaseAlphabeticSymbols && text != null)
			ret.setText(text.toLowerCase());
		else
			ret.setText(this.text);
		ret.setAlign(alignment);
		// The size is fontSize multiplied by figureScale, so fontSize 14 with figureScale 1.5
		// gives 21, and an unset -1 with figureScale 2 gives -2.
		ret.setTextSize(this.fontSize * figureScale);
		ret.setColor(color);
		
		return ret;
	}

	@Override
	public BaseElement merge(BaseElement other)
	{
		// For a text or label element, the other's set fields are laid over a copy of this one, so
		// this element itself is never changed.
		if(other instanceof TextDrawableElement || other instanceof LabelElement)
			return merge((TextDrawableElement)other, (TextDrawableElement)copy());
		else if(other instanceof CompositeElement || other instanceof StateElement)
			return other;
		else if(other instanceof ConstantElement)
		{
			ConstantElement constantElement = (ConstantElement)other;
			// A constant with offset 11 and a non-sentinel color overrides only the color;
			// otherwise the copy keeps this element's own color.
			TextDrawableElement ret = (TextDrawableElement)copy();
			if(constantElement.getOffset() == 11 &&
					constantElement.getColorValue() != 4178531)
				ret.color = constantElement.getColorValue();
			return ret;
		}
		return this;
	}

	protected static TextDrawableElement merge(TextDrawableElement first, TextDrawableElement second)
	{
		// Fields of first win only where they are set. For example, first with fontSize 18 and
		// null text over second with fontSize 12 and text "A" gives fontSize 18 and text "A".
		// Alignment always comes from second, which is modified in place and returned.
		TextDrawableElement ret = second;
		if(first.text != null)
			ret.text = first.text;
		if(first.fontSize != -1)
			ret.fontSize = first.fontSize;
		if(first.fontPath != null)
		{
			ret.fontPath = first.fontPath;
			// The element id moves together with fontPath because toDrawable builds the font
			// resource name from the element id.
			ret.setElementId(first.getElementId());
		}
		if(first.color != 4178531)
		{
			ret.color = first.color;
		}

		return ret;
	}

	@Override
	protected void copyTo(BaseElement other)
	{
		((TextDrawableElement)other).alignment = alignment;
		((TextDrawableElement)other).fontPath = fontPath;
		((TextDrawableElement)other).fontSize = fontSize;
		((TextDrawableElement)other).color = color;
		((TextDrawableElement)other).text = text;

		super.copyTo(other);
	}
	
	@Override
	protected BaseElement copy()
	{
		TextDrawableElement ret = new TextDrawableElement();
		copyTo(ret);
		return ret;
	}
}
