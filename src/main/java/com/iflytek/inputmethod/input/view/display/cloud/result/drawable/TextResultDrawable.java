/*
 * Draws a scrolling cloud item: a background drawable, a small cloud icon and the item's text
 * lines. draw picks the alternate background when highlighted and one is present, else the normal
 * one, then draws the lines. Lines are shifted by the item's scroll offset; when they exceed the
 * max line count only the visible range is drawn, with shaded bands at the top or bottom edge
 * where the item reports more text.
 */
package com.iflytek.inputmethod.input.view.display.cloud.result.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.input.view.display.cloud.base.ScrollingCloudItem;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;

import java.util.ArrayList;

/**
 * 文本云词内容绘制
 */
public final class TextResultDrawable extends CandidateView {

    /*
     * 滚动云词展示数据
     */
    private ScrollingCloudItem data;

    public TextResultDrawable(final ScrollingCloudItem rd) {
        data = rd;
    }

    /*
     * 不需要实现的属性：
     */
    @Override
    public void setScale(final float scale) {}

    @Override
    public void applyStyle(final DrawableAttrs a, final boolean portrait) {}

    @Override
    public void applyColors(final SparseIntArray sparseArray) {}

    @Override
    public void setAlpha(final int i) {}

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }

    /*
     * 绘制
     */
    @Override
    public void draw(final Canvas canvas) {
        // Highlight only takes effect when the item has an alternate drawable; otherwise the
        // normal background is drawn.
        if (highlighted && data.getAltDrawable() != null) {
            drawHWriteDrawable(canvas);
            drawLines(canvas);
        } else {
            drawDrawable(canvas);
            drawLines(canvas);
        }
    }

    private void drawDrawable(final Canvas canvas) {
        final int[] size = data.getSize();
        // The background spans the content size widened by the padding, starting at the origin.
        DrawUtils.drawDrawableInBounds(canvas, data.getDrawable2(), 0, 0, size[0] + data.getPadding(), size[1], -1);
        Logging.e(getClass().getSimpleName(), "size[0] = " + size[0] + " ;  size[1] = " + size[1]);
/*右上角图标*/
        Drawable drawable= data.getCloudDrawable();
        int l;
        int t;

        l = data.getPadding();
        t = 0;
        Logging.e(getClass().getSimpleName(), "mResultDrawingData.getSuperScriptDrawStartY() = 0 ;  mResultDrawingData.getLeftPadding() = " + data.getPadding());
        Logging.e(getClass().getSimpleName(), "drawable.getIntrinsicWidth() = " + drawable.getIntrinsicWidth() + " ;  drawable.getIntrinsicHeight() = " + drawable.getIntrinsicHeight());
        // The cloud icon is drawn at its intrinsic size with its top-left corner at x equal to the
        // padding and y 0.
        DrawUtils.drawDrawableInBounds(canvas, drawable, l, t,
                l + drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight() + t, -1);
    }

    private void drawHWriteDrawable(final Canvas canvas) {
        final int[] size = data.getSize();
        DrawUtils.drawDrawableInBounds(canvas, data.getAltDrawable(), 0, 0, size[0] + data.getPadding(), size[1], -1);

        Logging.e(getClass().getSimpleName(), "size[0] = " + size[0] + " ;  size[1] = " + size[1]);
/*右上角图标*/
        Drawable drawable= data.getCloudDrawable();
        int l;
        int t;

        l = data.getPadding();
        t = 0;
        Logging.e(getClass().getSimpleName(), "mResultDrawingData.getSuperScriptDrawStartY() = 0 ;  mResultDrawingData.getLeftPadding() = " + data.getPadding());
        Logging.e(getClass().getSimpleName(), "drawable.getIntrinsicWidth() = " + drawable.getIntrinsicWidth() + " ;  drawable.getIntrinsicHeight() = " + drawable.getIntrinsicHeight());
        DrawUtils.drawDrawableInBounds(canvas, drawable, l, t,
                l + drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight() + t, -1);
    }

    /*文本内容*/
    private void drawLines(final Canvas canvas) {
        final ArrayList<String> lines = data.getLines();

        if (!lines.isEmpty()) {
            final int startX = data.getContentWidth();
            final int scrollY = data.getScrollOffset();
            final Paint paint = data.getTextPaint();

            paint.setTextSize(data.getTextSize());
            paint.setColor(data.getDataSize());

            final Paint.FontMetricsInt fms = paint.getFontMetricsInt();
            final int lineHeight = fms.bottom - fms.top;
            final int baseline = -fms.top + scrollY;

            final int totalLine = lines.size();
            final int maxLineCount = data.getMaxLines();

            /*disable scrolling case*/
            if (totalLine <= maxLineCount) {
                // When every line fits, the scroll offset is still applied but no fade bands are
                // drawn.
                for (int index = 0; index < totalLine; index++) {
                    canvas.drawText(lines.get(index), startX, baseline + lineHeight * index, paint);
                }
                return;
            }

            // Only lines that can be on screen are drawn. With an offset of -90, lineHeight 30 and
            // 4 max lines, startIndex is 3 and stopIndex 8, one extra for a partly shown line,
            // then clamped to the line count.
            int startIndex = -data.getScrollOffset() / lineHeight;
            int stopIndex = startIndex + maxLineCount + 1;
            stopIndex = stopIndex <= totalLine ? stopIndex : totalLine;

            final boolean states[] = data.getScrollState();
            final boolean hasPrevious = states[0];
            final boolean hasNext = states[1];

            if (hasNext || hasPrevious) {
                final int size[] = data.getSize();
                // The bottom band covers the last 25 pixels of the height, and 25 is also the top
                // band's height, so both bands are 25 pixels tall.
                float nextTop = hasNext ? size[1] - 25 : 0;
                float prevBottom = 25;
                // The count is taken before either saveLayer call, so the single restoreToCount
                // below pops every layer pushed here.
                final int saveCount = canvas.getSaveCount();

                if (hasNext) {
                    canvas.saveLayer(startX, nextTop, size[0], nextTop + prevBottom, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                }

                if (hasPrevious) {
                    canvas.saveLayer(startX, 0, size[0], prevBottom, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                }

                for (int index = startIndex; index < stopIndex; index++) {
                    canvas.drawText(lines.get(index), startX, baseline + lineHeight * index, paint);
                }

                /*draw shading*/
                if (hasNext) {
                    // Each band is painted with the fade paint from the item, asked with first
                    // argument 3 for the bottom band and 1 for the top band.
                    final Paint glassPaint = data.getFadePaint(3, startX, nextTop);
                    canvas.drawRect(startX, nextTop, size[0], nextTop + prevBottom, glassPaint);
                }

                if (hasPrevious) {
                    final Paint glassPaint = data.getFadePaint(1, startX, prevBottom);
                    canvas.drawRect(startX, 0, size[0], prevBottom, glassPaint);
                }

                canvas.restoreToCount(saveCount);
                return;
            }

            for (int index = startIndex; index < stopIndex; index++) {
                canvas.drawText(lines.get(index), startX, baseline + lineHeight * index, paint);
            }
        }
    }

    /**
     * Takes effect on the next draw.
     */
    public void setHighlighted(final boolean b) {
        highlighted = b;
    }

    private boolean highlighted = false;
}
