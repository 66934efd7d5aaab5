/*
 * Base for image parts nested inside elements: subclasses build a CandidateView for a given
 * element id and free loaded resources in release. index is a shared setting that BitmapElement
 * reads to choose its wrapper.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public abstract class DrawableElement {
    public abstract CandidateView toDrawable(Context mContext, ViewUpdater updater,
            int elementId, boolean normalSkin);

    protected int index;

    public final void setIndex(int index) {
        this.index = index;
    }

    public abstract void release();
}
