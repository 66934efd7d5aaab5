/*
 * Receives the bitmap loaded for a notice and wraps it in a BitmapItemDrawable stored as the
 * owner's pendingDrawable. The bitmap is scaled against the superscript drawable's intrinsic size
 * when it falls outside the allowed range. A null bitmap leaves pendingDrawable as it was.
 */
package com.iflytek.inputmethod.input.controller;

import android.graphics.Bitmap;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.image.core.callback.BitmapCallback;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;

final class NoticeImageCallback implements BitmapCallback {
    final NoticeDisplayHandler owner;

    NoticeImageCallback(NoticeDisplayHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapLoaded(String key, Bitmap bitmap, String extra) {
        if (bitmap != null) {
            CandidateView drawable = this.owner.getSuperscriptDrawable();
            int origW = drawable.getIntrinsicWidth();
            int origH = drawable.getIntrinsicHeight();
            int bmpW = bitmap.getWidth();
            int bmpH = bitmap.getHeight();
            // Only rescale when the bitmap is smaller than the superscript or more than twice its size
            if (bmpW > origW + origW || bmpH > origH + origH || bmpW < origW || bmpH < origH) {
                float scaleX = (float) origW / bmpW;
                float scaleY = (float) origH / bmpH;
                // The larger ratio is chosen so the scaled bitmap reaches the superscript size in
                // both dimensions: 200x60 against 40x20 gives 0.2 and 0.333, so 0.333 is used,
                // giving about 67x20.
                float scale = scaleX > scaleY ? scaleX : scaleY;
                BitmapItemDrawable bid = new BitmapItemDrawable(
                        BitmapUtils.toBitmapDrawable(this.owner.context, bitmap));
                bid.setScale(scale);
                this.owner.pendingDrawable = bid;
            } else {
                // A 50x30 bitmap against 40x20 fits the allowed range and is used unscaled.
                this.owner.pendingDrawable = new BitmapItemDrawable(
                        BitmapUtils.toBitmapDrawable(this.owner.context, bitmap));
            }
        }
    }
}
