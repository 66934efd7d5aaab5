/*
 * Keeps a source bitmap and, each time its bounds change, rebuilds a BitmapDrawable sized to those
 * bounds, stretching the source with BitmapUtils.stretchBitmap over the scales rect unless the
 * computed scale exceeds 8. Alpha and color filter are stored in fields so they can be reapplied
 * to each rebuilt drawable. Until the first bounds change there is no drawable and draw paints
 * nothing. The stretched bitmap from the previous rebuild is recycled.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;

import com.iflytek.common.util.basic.BitmapUtils;

public final class ScaledBitmapDrawable extends CandidateView {
    private Context context;
    private Bitmap bitmap;
    /**
     * Region of the source handed to stretchBitmap, clamped to the bitmap's size.
     */
    private Rect bounds;

    private int alpha;
    private ColorFilter colorFilter;
    private BitmapDrawable drawable;

    public ScaledBitmapDrawable(Context context, Bitmap bitmap, Rect scales) {
        this.context = context;
        this.bitmap = bitmap;
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // Null means the whole bitmap. Otherwise the given Rect is clamped in place, so (-3, 2,
        // 60, 18) on a 50x20 bitmap becomes (0, 2, 50, 18).
        if (null == scales) {
            scales = new Rect(0, 0, w, h);
        } else {
            scales.left = scales.left < 0 ? 0 : scales.left;
            scales.top = scales.top < 0 ? 0 : scales.top;
            scales.right = scales.right > w ? w : scales.right;
            scales.bottom = scales.bottom > h ? h : scales.bottom;
        }
        this.bounds = scales;

        // -1 marks alpha as never set, so rebuilds leave the new drawable's default alpha alone.
        alpha = -1;
        colorFilter = null;
    }

    public final void draw(Canvas canvas) {
        if (null != drawable) {
            drawable.draw(canvas);
        }
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        if (null != drawable) {
            drawable.setAlpha(this.alpha);
        }
    }

    public final void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
        if (null != drawable) {
            drawable.setColorFilter(colorFilter);
        }
    }

    public final int getOpacity() {
        return null != drawable ? drawable.getOpacity() : PixelFormat.UNKNOWN;
    }

    protected final void onBoundsChange(Rect bounds) {
        // The current bitmap is captured before drawable is replaced so it can be recycled below.
        Bitmap old = null == drawable ? null : BitmapUtils.toBitmap(drawable);
        final int width = bounds.width();
        final int height = bounds.height();
        Bitmap bitmap = null;
        float scale = BitmapUtils.computeScale(this.bitmap.getWidth(), this.bitmap.getHeight(), width, height, true);
        // At 8 or less the source is stretched into a new bitmap of the bounds' size; above that
        // the source itself is used and scaled only by the drawable's bounds.
        if (scale <= 8) {
            // 拉伸 bitmap
            bitmap = BitmapUtils.stretchBitmap(this.bitmap, width, height, this.bounds);
        } else {
            bitmap = this.bitmap;
        }
        // The source is excluded because every rebuild stretches from it again.
        if (null != old && old != this.bitmap) {
            old.recycle();
        }
        drawable = BitmapUtils.toBitmapDrawable(context, bitmap);
        drawable.setBounds(bounds);
        if (alpha >= 0) {
            drawable.setAlpha(alpha);
        }
        // The filter is reapplied even when null, so the new drawable matches the last
        // setColorFilter call.
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public final void setScale(float scale) {}

    public final void applyStyle(DrawableAttrs attrs, boolean drawableChanged) {}

    public final void applyColors(SparseIntArray colors) {}
}
