/*
 * Wraps one DrawableElement, turns it into a CandidateView and can recolor the result with a
 * single tint. merge picks one of three outcomes from the other element's type: the other element
 * replaces this one, a copy of this one takes a ConstantElement's color, or this one is kept.
 * copy, clone and merge all build new instances through newCopy and copyTo, so copies share the
 * wrapped element reference. setSize adjusts the wrapped drawable's scaling before drawing, and
 * releaseDrawables releases it.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

import java.util.ArrayList;

// Element wrapping a drawable element, with an optional tint color.
public class CompositeElement extends BaseElement
{
	/** the wrapped drawable element **/
	protected DrawableElement element;

	/** tint color, 4178531 leaves the drawable untinted **/
	private int tint = 4178531;

	@Override
	protected final BaseElement copy()
	{
		return newCopy();
	}
	
	@Override
	protected Object clone()
	{
		return newCopy();
	}
	
	public final void setElement(DrawableElement element)
	{
		this.element = element;
	}

	public final void setTint(int tint)
	{
		this.tint = tint;
	}

	@Override
	public CandidateView toDrawable(Context context, ViewUpdater cache,
			boolean popup, boolean lowerCaseAlphabeticSymbols, float figureScale)
	{
		CandidateView ret = drawElement(this.element, context, cache, elementId, popup);
		// The tint is applied only when it differs from the 4178531 sentinel and drawing produced
		// a view; it is stored under color key 0 of the map passed to applyColors.
		if(tint != 4178531 && ret != null)
		{			
			SparseIntArray colors = new SparseIntArray();
			colors.put(0, tint);
			ret.applyColors(colors);
		}
		return ret;
	}

	@Override
	public BaseElement merge(BaseElement other)
	{
		CompositeElement ret;
		// Composite, state, text and label elements fully replace this one. A constant or icon
		// element with offset 11 yields a copy carrying its color value, and any other constant or
		// icon element replaces this one.
		if(other instanceof CompositeElement || other instanceof StateElement||
				other instanceof TextDrawableElement || other instanceof LabelElement)
			return other;
		else if(other instanceof ConstantElement || other instanceof IconElement)
		{
			ConstantElement constantElement = (ConstantElement)other;
			if(constantElement.getOffset() == 11)
			{
				ret = newCopy();
				ret.tint = constantElement.getColorValue();
				return ret;
			}
			return other;
		}
		// Elements of any other type leave this element in place, and the same instance is
		// returned rather than a copy.
		return this;
	}

	protected static CandidateView drawElement(DrawableElement element, Context context,
			ViewUpdater cache, int elementId, boolean popup)
	{
		return element == null ? null : element.toDrawable(context, cache, elementId,
				popup);
	}
	
	private CompositeElement newCopy()
	{
		CompositeElement ret = new CompositeElement();

		copyTo(ret);

		return ret;
	}

	@Override
	protected final void copyTo(BaseElement other)
	{
		// Only the reference is copied, so the copy and its source hold one DrawableElement, and
		// calling release through either acts on that same object.
		CompositeElement element = (CompositeElement)other;
		element.element = this.element;
		element.tint = tint;

		super.copyTo(other);
	}
	
	/**
	 * Nine-patch drawables are scaled by scaleRate, whether they are wrapped directly or are
	 * children of a layer. A bitmap drawable gets figureScale as its density, and other drawable
	 * types are left as they are.
	 */
	public void setSize(float figureScale, float scaleRate) {
        if (element != null) {
            if (element instanceof NinePatchElement) {
            	((NinePatchElement) element).scaleOnce(scaleRate);
            } else if (element instanceof LayerElement) {
                ArrayList<DrawableElement> children = ((LayerElement)element).children;
                if (children != null && children.size() > 0) {
                    for (int i = 0; i < children.size(); ++i) {
                        final DrawableElement child = children.get(i);
                        if (child != null && (child instanceof NinePatchElement)) {
                        	((NinePatchElement) child).scaleOnce(scaleRate);
                        }
                    }
                }
            } else if (element instanceof BitmapElement) {
            	((BitmapElement)element).setDensity(figureScale);
            }
        }
    }
	
	@Override
    public void releaseDrawables() {
        super.releaseDrawables();
        if (element != null) {
        	element.release();
        }
    }
}
