/*
 * Bitmap element drawn as a ScaledBitmapDrawable with an optional padding rectangle. It reuses
 * BitmapElement's cached loading and returns null when no bitmap loads.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.ScaledBitmapDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public final class PaddedImageElement extends BitmapElement {
    /**
     * May stay null, and it is passed to ScaledBitmapDrawable as is.
     */
    private Rect padding;

    public final void setPadding(Rect padding) {
        this.padding = padding;
    }

    @Override
    public final CandidateView toDrawable(Context context, ViewUpdater updater, int elementId, boolean normalSkin) {
        Bitmap bmp = loadBitmap(context, updater, elementId);
        return bmp == null ? null : new ScaledBitmapDrawable(context, bmp, padding);
    }
}
