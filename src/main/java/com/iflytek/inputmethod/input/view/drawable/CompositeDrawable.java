/*
 * Base for a CandidateView built from child CandidateViews that are reachable by index, so a scale
 * type set on the parent is also pushed to every child.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.widget.ImageView;

/** 由 多个 {@code CandidateView} 组合成的 {@code CandidateView}。 */
public abstract class CompositeDrawable extends CandidateView {

    @Override
    public final void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).setScaleType(scaleType);
        }
    }

    /** 返回子 {@code CandidateView} */
    public abstract CandidateView getChild(int index);

    public abstract int getChildCount();
}
