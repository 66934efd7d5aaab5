/*
 * Text label element that builds a DrawableAttrs holding paint, text, alignment, size and five
 * state colors. The font path, text, alignment, size and main color come from inherited
 * TextDrawableElement fields. The four side fields supply the colors for STATE_1 to STATE_4.
 * Merging two labels works on a fresh copy of this one and returns that copy.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.service.data.ipc.SkinType;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

/**
 * 标签元素
 */
public final class LabelElement extends TextDrawableElement {
	/**
	 * Side colors start at 4178531. merge takes another label's side only when it differs from
	 * that value.
	 */
	private int left = 4178531;
	private int top = 4178531;
	private int right = 4178531;
	private int bottom = 4178531;

	@Override
	protected final Object clone() {
	    return copy();
	}
	
	public final void setLeft(int left) {
		this.left = left;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	public final void setRight(int right) {
		this.right = right;
	}

	public final void setBottom(int bottom) {
		this.bottom = bottom;
	}

	@Override
	public final CandidateView toDrawable(Context context, ViewUpdater updater,
			boolean normalSkin, boolean normalLayout, float density) {
		DrawableAttrs attrs = new DrawableAttrs();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The font is loaded from assets when the updater reports this element id as supported,
        // and from a file otherwise. Both paths join the FONT resource name for this id with
        // fontPath.
        if (fontPath != null) {
            Typeface font;
            if (updater.isSupported(elementId)) {
                font = TypefaceLoader.loadAssetTypeface(context, updater.getResourceName(SkinType.FONT, elementId) + fontPath);
            } else {
                font = TypefaceLoader.loadFileTypeface(updater.getResourceName(SkinType.FONT, elementId) + fontPath);
            }
            paint.setTypeface(font);
        }
        attrs.setPaint(paint);
        // When normalLayout is set, the text is lowercased before display. A null text skips the
        // lowercasing and is stored as null.
        if (normalLayout && text != null) {
            attrs.setText(text.toLowerCase());
        } else {
            attrs.setText(text);
        }
        attrs.setAlign(alignment);
        // fontSize is multiplied by density; for example, 14 at density 2.0 gives 28.
        attrs.setTextSize(fontSize * density);
        attrs.setStateColor(StateArrays.STATE_0, color);
        // Same state pairing as IconElement: right goes to STATE_2 and top goes to STATE_3.
        attrs.setStateColor(StateArrays.STATE_1, left);
        attrs.setStateColor(StateArrays.STATE_2, right);
        attrs.setStateColor(StateArrays.STATE_3, top);
        attrs.setStateColor(StateArrays.STATE_4, bottom);
		return attrs;
	}

	/**
	 * For two labels, TextDrawableElement.merge applies the inherited text fields onto a copy of
	 * this label. Then each side that the other label sets to something other than 4178531
	 * overrides. A StateElement replaces the label, and any other type leaves this one.
	 */
	@Override
	public final BaseElement merge(BaseElement another) {
	    if (another instanceof LabelElement) {
	        LabelElement value = (LabelElement) another;
            LabelElement copy = (LabelElement) copy();
            TextDrawableElement.merge(value, copy);
            if (value.left != 4178531) {
                copy.left = value.left;
            }
            if (value.right != 4178531) {
                copy.right = value.right;
            }
            if (value.bottom != 4178531) {
                copy.bottom = value.bottom;
            }
            if (value.top != 4178531) {
                copy.top = value.top;
            }
            return copy;
        } else if (another instanceof StateElement) {
            return another;
        }
	    return this;
	}
	
	/**
	 * Copies the side fields first, then super.copyTo handles the inherited fields.
	 */
	@Override
    protected final void copyTo(BaseElement copy) {
        ((LabelElement) copy).bottom = bottom;
        ((LabelElement) copy).left = left;
        ((LabelElement) copy).right = right;
        ((LabelElement) copy).top = top;
        super.copyTo(copy);
    }
	
    @Override
    protected final BaseElement copy() {
        LabelElement copy = new LabelElement();
        copyTo(copy);
        return copy;
    }
}
