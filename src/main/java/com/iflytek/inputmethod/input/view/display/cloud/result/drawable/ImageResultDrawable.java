/*
 * Draws the waiting item's wait drawable as a candidate view. Draw and both size queries ask the
 * WaitingCloudItem for its drawable each time, so a replaced drawable shows on the next draw;
 * scale, style, color, alpha and filter calls do nothing.
 */
package com.iflytek.inputmethod.input.view.display.cloud.result.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.display.cloud.base.WaitingCloudItem;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;

/**
 * 等待云词图标
 */
public final class ImageResultDrawable extends CandidateView {

    /*
     * 等待展示数据.
     */
    private WaitingCloudItem resultData;

    /*
     * 构造方法.
     */
    public ImageResultDrawable(final WaitingCloudItem state) {
        resultData = state;
    }

    /*
     * 绘制.
     */
    @Override
    public void draw(final Canvas canvas) {
        final Drawable d = resultData.getWaitDrawable();

        // Bounds are set on the item's own drawable before every draw so it fills whatever bounds
        // this view has at that moment.
        d.setBounds(getBounds());
        d.draw(canvas);
    }

    @Override
    public int getIntrinsicHeight() {
        return resultData.getWaitDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return resultData.getWaitDrawable().getIntrinsicWidth();
    }

    /*
     * 不需要实现的属性：
     */
    @Override
    public void setScale(final float s) {}

    @Override
    public void applyStyle(final DrawableAttrs a, final boolean portrait) {}

    @Override
    public void applyColors(final SparseIntArray a) {}

    @Override
    public void setAlpha(final int alpha) {}

    @Override
    public void setColorFilter(final ColorFilter filter) {}

    @Override
    public int getOpacity() {
        // UNKNOWN claims the result is neither opaque nor transparent.
        return PixelFormat.UNKNOWN;
    }
}
