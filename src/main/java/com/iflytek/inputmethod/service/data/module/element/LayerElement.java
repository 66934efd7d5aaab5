/*
 * Stacks the views of several child image parts into one StackedDrawable with a filter color.
 * Children are converted in order, and null children or null views are skipped. release is passed
 * on to each non-null child.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.StackedDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

import java.util.ArrayList;

/**
 * 图像图层
 */
public final class LayerElement extends DrawableElement {
	/**
	 * Package-visible and returned directly by getChildren, so callers can change the list in
	 * place.
	 */
	ArrayList<DrawableElement> children;
	private int alpha = 4178531;

	public final ArrayList<DrawableElement> getChildren() {
		return children;
	}

	public final void addChild(DrawableElement child) {
		if (children == null) {
			children = new ArrayList<DrawableElement>();
		}
		children.add(child);
	}

	@Override
	public final CandidateView toDrawable(Context context, ViewUpdater updater,
			int elementId, boolean normalSkin) {
		StackedDrawable sd = null;
		// A missing or empty child list, or children that all produce null, yields null rather
		// than an empty stack.
		if (null == children || 0 == children.size()) {
			return null;
		}

		ArrayList<Drawable> drawableList = new ArrayList<Drawable>();

		for (DrawableElement d : children) {
			if (null == d) {
				continue;
			}

			CandidateView child = d.toDrawable(context, updater, elementId, normalSkin);
			if (null != child) {
				drawableList.add(child);
			}
		}

		if (!drawableList.isEmpty()) {
			sd = new StackedDrawable(drawableList.toArray(new Drawable[0]));
			// alpha is passed through even while it still holds its starting value 4178531.
			sd.setFilterColor(alpha);
		}

		return sd;
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
    public final void release() {
	    if (children != null) {
	        for (DrawableElement child : children) {
	            if (child != null) child.release();
	        }
	    }
    }
}
