/*
 * Draws the single-line composing text with horizontal scrolling and edge fades. Text no wider
 * than the maximum width is drawn at a fixed start. Wider text gets an unscrolled start x derived
 * from the cursor position. The scroll offset set through ScrollState is then added to that start,
 * and 25px fade rectangles cover whichever edges hide text. A change of text or text width resets
 * the scroll to 0. drawText paints the parts before, inside and after the selection in separate
 * colors, and tiles the item's error icon across each offset pair that getBytes returns.
 */
package com.iflytek.inputmethod.input.view.display.composing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.display.host.ScrollState;
import com.iflytek.inputmethod.input.view.display.item.model.TextItem;

import java.util.ArrayList;

/**
 * scroll comes from setScroll, while draw keeps origStartX, lastWidth and lastText up to date so
 * that the next frame can detect a change.
 */
public final class ScrollingComposingView extends CandidateView implements ScrollState {
    /** 现在的滚动位置 */
    private int scroll;
    /** 未滚动是的x坐标 */
    private int origStartX;
    /** 最后的宽度 */
    private int lastWidth;
    /** 最后的文本 */
    private String lastText;
    /** Src的margin_left */
    private int marginLeft = 30;

    /** Src */
    private TextItem data;

    /**
     * Sets the data needed to draw the View.
     * @param textItem the TextItem data needed to draw the View
     */
    public ScrollingComposingView(TextItem textItem) {
        // A null item makes draw a no-op.
        this.data = textItem;
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void applyStyle(DrawableAttrs attrs, boolean inPortrait) {
    }

    @Override
    public void applyColors(SparseIntArray keyCodes) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (data != null) {
            // 要绘制的文本
            String drawText = data.getText();
            // Null or empty text draws nothing at all, not even the background.
            if (drawText != null && drawText.length() != 0) {
                // 画笔
                Paint backPaint = data.getFillPaint();
                int[] mCompositeExtent = data.getPadding();
                Drawable background = data.getBackground();
                // The background width comes from getGravity() and its height from the second
                // padding entry; the fill fallback uses the same width and height.
                if (!DrawUtils.drawDrawableInBounds(canvas, background, marginLeft, 0, marginLeft +  data.getGravity(), mCompositeExtent[1], -1)) {
                    DrawUtils.fillRect(canvas, backPaint, data.getBackgroundColor(), 0.0F, 0.0F, data.getGravity(), mCompositeExtent[1]);
                }

                // 抬头输入框画笔
                Paint textPaint = data.getTextPaint();
                // The container width is compared with the cursor x below to choose the unscrolled
                // layout.
                int contentWidth = data.getContainerWidth();
                int mCurrentOutputTextLength = data.getTextWidth();
                // A new width or new text makes the old scroll meaningless, so it resets to 0 and
                // the start is recomputed from the cursor below.
                if (mCurrentOutputTextLength != lastWidth || !drawText.equals(lastText)) {
                    lastWidth = mCurrentOutputTextLength;
                    scroll = 0;
                }

                // Stored after the comparison so the next draw compares against this frame's text.
                lastText = drawText;
                // 所有的字的宽度
                int wholeWidth = data.getTotalWidth();
                // 可以画字的最大宽度
                int maxWidth = data.getMaxWidth();
                // Only text wider than maxWidth scrolls or fades; text that fits is drawn at
                // marginLeft + 20 and origStartX is set to 0.
                if (wholeWidth > maxWidth) {
                    /**画字的底边高度 */
                    int drawCompsingHeight = data.getPadding()[1] - 15;
                    /**字数 */
                    int length = drawText.length();
                    if (this.scroll == 0) {//=0的情况下，是滚动之前，根据光标计算mCurrentOrigStartX
                        /** 光标的位置x */
                        int cursorPosX = (int)data.getCursorX();
                        /** 应该向右（左）移动的距离*/
                        int moveLength = data.getTextWidth() - cursorPosX;
                        // The count is saved before any layer is pushed, so one restore at the end
                        // pops however many layers the chosen case added.
                        int saveCount = canvas.getSaveCount();
                        // Case 1: the cursor plus 20px of padding fits inside the container, so
                        // the text starts at the left and only the right edge fades; e.g.
                        // container 300 and cursor 250 give 270 ≤ 300.
                        if (cursorPosX + 20 <= contentWidth) {
                            DebugLog.e(getClass().getSimpleName(), "mCurrentScroll == 0右侧阴影");
                            canvas.saveLayer(maxWidth - 25, 15, maxWidth,
                                    drawCompsingHeight, null, 4);
                            this.origStartX = 20;
                            // Text starts 20px past the margin, matching the origStartX of 20
                            // stored above.
                            drawText(canvas, textPaint, drawText, marginLeft + 20);
                            canvas.drawRect(maxWidth - 25, 15, maxWidth, drawCompsingHeight,
                                    data.getFadePaint(2, maxWidth));
                        } else if (moveLength + 20 <= maxWidth - contentWidth) {
                            // Case 2: the text right of the cursor plus 20px fits in the space
                            // past the container, so the text is right-aligned and only the left
                            // edge fades; e.g. maxWidth 400, container 300, wholeWidth 500,
                            // textWidth 480 and cursor 420 give 60 + 20 ≤ 100 and a start of -100.
                            canvas.saveLayer(0, 15, marginLeft + 25,
                                    drawCompsingHeight, null, 4);
                            this.origStartX = maxWidth - wholeWidth;
                            DebugLog.e(getClass().getSimpleName(),
                                    "mCurrentScroll == 0左侧阴影,top = 15 ;fadeWidth = 25 ; bottom = "
                                    + drawCompsingHeight + " ; x = " + this.origStartX +
                                    " ; mMarginLeft = " + marginLeft);
                            drawText(canvas, textPaint, drawText, this.origStartX + marginLeft);
                            canvas.drawRect(0, 15, marginLeft + 25, drawCompsingHeight,
                                    data.getFadePaint(0, 0 + marginLeft));
                        } else {
                            // Case 3: neither edge fits, so the text shifts to put the cursor at
                            // the container's right edge and both edges fade; e.g. container 300
                            // and cursor 350 give a start of -50.
                            DebugLog.e(getClass().getSimpleName(), "mCurrentScroll == 0两边都有阴影");
                            canvas.saveLayer(0, 15, marginLeft + 25,
                                    drawCompsingHeight, null, 4);
                            canvas.saveLayer(maxWidth - 25, 15, maxWidth, drawCompsingHeight,
                                    null, 4);
                            this.origStartX = contentWidth - cursorPosX;
                            drawText(canvas, textPaint, drawText, marginLeft + this.origStartX);
                            canvas.drawRect(0, 15, marginLeft + 25, drawCompsingHeight,
                                    data.getFadePaint(0, 0 + marginLeft));
                            canvas.drawRect(maxWidth - 25, 15, maxWidth, drawCompsingHeight,
                                    data.getFadePaint(2, maxWidth));
                        }
                        // Pops the fade layers pushed by whichever case ran.
                        canvas.restoreToCount(saveCount);
                    } else {//用户有拖动操作
                        int saveCount = canvas.save();
                        DebugLog.e(getClass().getSimpleName(), "mCurrentScroll != 0用户有拖动操作");
                        // After a drag the text sits at the saved unscrolled start plus the
                        // scroll; origStartX itself is left unchanged here.
                        int drawStartX = this.origStartX + this.scroll;
                        // The left edge fades when the start falls inside the 20px padding, and
                        // the right edge when the end plus padding passes maxWidth; e.g. start
                        // -40, width 500 and maxWidth 400 fade both sides.
                        boolean drawleft = drawStartX < 20;
                        boolean drawRight = drawStartX + lastWidth + 20 > maxWidth;
                        if (drawleft) {
                            DebugLog.e(getClass().getSimpleName(), "mCurrentScroll != 0左侧阴影; mCurrentOrigStartX = "
                                    + origStartX + " ;  mCurrentScroll = " + this.scroll
                                    + " ; fadeWidth = " + 25);
                            canvas.saveLayer(0, 15, marginLeft + 25, drawCompsingHeight, null, 4);

                        }
                        if (drawRight) {
                            DebugLog.e(getClass().getSimpleName(), "mCurrentScroll != 0右侧阴影");
                            canvas.saveLayer(maxWidth - 25, 15, maxWidth, drawCompsingHeight,
                                    null, 4);

                        }
                        // The fade rectangles are drawn after the text, so they land on top of it.
                        drawText(canvas, textPaint, drawText, origStartX + scroll + marginLeft);
                        if (drawleft) {
                            canvas.drawRect(0, 15, marginLeft + 25, drawCompsingHeight,
                                    data.getFadePaint(0, 0 + marginLeft));
                        }
                        if (drawRight) {
                            canvas.drawRect(maxWidth - 25, 15, maxWidth, drawCompsingHeight,
                                    data.getFadePaint(2, maxWidth));
                        }
                        canvas.restoreToCount(saveCount);
                    }
                } else {
                    DebugLog.e(getClass().getSimpleName(), "wholeWidth <= maxWidth;  mComposingData.getDrawLeftRightPadding() = " + 20);
                    drawText(canvas, textPaint, drawText, marginLeft + 20);
                    // Cleared because no offset applies while the text fits; the next overflowing
                    // draw with scroll 0 recomputes it.
                    this.origStartX = 0;
                }
            }
        }
    }

    /**
     * draw单行text，并高亮
     * @param canvas 画布
     * @param paint 画笔
     * @param text 字符串text
     * @param drawStartX 起点x
     */
    private void drawText(Canvas canvas, Paint paint, String text, int drawStartX) {
        if (text != null) {
            // Baseline sits 5px below the ascent, e.g. a top of -30 gives y 35, measured from the
            // canvas origin rather than from any bounds.
            final Paint.FontMetricsInt metricsInt = data.getFontMetrics(paint);
            /**画字的的起点y */
            int drawY = -metricsInt.top + 5;
            /**字数*/
            int length =  text.length();
            /**非高亮头的位置*/
            int head = data.getSelectionStart();
            /**高亮尾的位置*/
            int tail = data.getSelectionEnd();
            float wholeWidth = data.getTotalWidth();
            int maxWidth = data.getMaxWidth();
            // Wide text is clipped to maxWidth and one line height plus 15; the clip lasts until
            // the caller restores the canvas.
            if (wholeWidth > maxWidth) {
                canvas.clipRect(0, 0, maxWidth, 15 + metricsInt.bottom - metricsInt.top);
            }
            /**
             * 突出显示要输出的单字
             * **/
            if (head <= tail && tail <= length) {
                /**画头的位置处于整个字的左右位置内 0,head*/
                if(head > 0) {
                    // Characters before the selection start are underlined in the underline color
                    // at the requested text size.
                    paint.setTextSize(data.getTextSize());
                    paint.setColor(data.getUnderlineColor());
                    paint.setUnderlineText(true);
                    canvas.drawText(text, 0, head, drawStartX, drawY, paint);
                }
                /**画中间高亮高亮0文本 head-tail*/
                float x = drawStartX +  data.getFirstWidth();
                // The selection is drawn after the leading part's width in the normal text color,
                // with the underline cleared because the paint is shared.
                paint.setColor(data.getTextColor());
                paint.setUnderlineText(false);
                canvas.drawText(text, head, tail, (int) x, drawY,
                        paint);
                /**画非高亮文本 tail-length*/
                if (tail < length) {
                    // Trailing text starts at drawStartX plus getSelectionWidth and uses the
                    // trailing color.
                    int indicatorX = (int) data.getSelectionWidth() + drawStartX;
                    paint.setColor(data.getTrailingColor());
                    canvas.drawText(text, tail, length, indicatorX, drawY, paint);
                }

                // Optional icon ranges; null skips all icon drawing.
                ArrayList<Byte> highLightPosition = data.getBytes();
                if (highLightPosition != null) {
                    int currentWidth = (int) (drawStartX +  data.getFirstWidth());
                    // Icons are placed above the line's bottom: line height minus 15 minus the
                    // icon height.
                    int popupPosY = data.getLineHeight()
                            - 15
                            - data.getErrorIconHeight();
                    // Offsets count from the selection start, the same base used to measure
                    // popupX.
                    int firstHighLightPos = data.getSelectionStart();
                    //画有光球的字
                    if (highLightPosition != null) {
                        int popupSize = highLightPosition.size();
                        // Positions come in pairs (startOffset, endOffset) relative to the output offset. An empty
                        // or odd-sized list draws no popups.
                        if (popupSize != 0 && popupSize % 2 == 0) {
                            for (int m = 0; m < popupSize; m += 2) {
                                byte startOffset = highLightPosition.get(m);
                                byte endOffset = highLightPosition.get(m + 1);

                                // 光效图片宽度
                                int popupWidth = data.getErrorIconWidth();
                                // 光效图片高度
                                int popupHeight = data.getErrorIconHeight();
                                // 光效图片
                                Drawable popupDrawable = data.getErrorIcon();
                                /** 要高亮的字符x 拼音的起始位置 + 要高亮abc的第m个字母距离拼音起始位置的距离*/
                                int popupX;
                                //拼音高亮abc解析中，多组数据的单独处理

                                /**根据光球第一个位置startOffset的字符串，计算光球X坐标**/
                                popupX = (int) (currentWidth + paint.measureText(text, firstHighLightPos, firstHighLightPos + startOffset));

                                // endOffset is inclusive, hence +1. The end is clamped to the text
                                // length.
                                int resultWordEnd = endOffset + firstHighLightPos + 1;
                                // Example: selection start 2 with offsets 1 and 3 covers
                                // characters 3 to 5, so the substring is taken from 3 to 6.
                                int resultWordStart = startOffset + firstHighLightPos;
                                if(resultWordEnd > text.length()){
                                    resultWordEnd = text.length();
                                }

                                // The range width in pixels is truncated to a whole number before
                                // the icon count is derived.
                                float textHighLightBackGroundWidth = (int) (paint.measureText(text.substring(resultWordStart, resultWordEnd)));
                                // Number of whole icons that fit the range, at least 1; e.g. width
                                // 95 and icon width 30 give 3.
                                int popupCount = (int) (textHighLightBackGroundWidth / popupWidth);
                                if(popupCount == 0){
                                    popupCount = 1;
                                }
                                int totalDistance = popupCount * popupWidth;
                                if (totalDistance < textHighLightBackGroundWidth) {//判断计满文本框，剩余的多少，作为光球的数目
                                    float backRemainDistance = textHighLightBackGroundWidth - totalDistance;
                                    // A leftover within 10% of an icon's width earns one more
                                    // icon; e.g. width 118 and icon 30 leave 28 after 3 icons, 30
                                    // - 28 = 2 < 3, so 4 icons spanning 120 are drawn.
                                    if (popupWidth - backRemainDistance < popupWidth * 0.1f) {//0.1 表示相差不超过光球的10%，作为最后的剩余的个数
                                        popupCount = popupCount + 1;
                                        totalDistance = totalDistance + popupWidth;
                                    }
                                }
                                float borderDistance = 0;
                                // A row shorter than the range is centered by shifting right half
                                // the gap; e.g. width 95 with 3 icons of 30 leaves 5, so the row
                                // starts 2.5px in, truncated to an int.
                                if (totalDistance < textHighLightBackGroundWidth) {//不铺满当前文本框，距离边框的值
                                    borderDistance = (textHighLightBackGroundWidth - totalDistance) / 2;
                                    int popupLeft = (int)(popupX + borderDistance);
                                    for (int k = 0; k < popupCount; k++) {
                                        DrawUtils.drawDrawableInBounds(canvas, popupDrawable, popupLeft, popupPosY,
                                                popupLeft + popupWidth, popupPosY + popupHeight, -1);
                                        popupLeft += popupWidth;
                                    }
                                } else if (totalDistance > textHighLightBackGroundWidth) {//超过当前着文本框范围，高亮区域自动左移，边大于一个边界宽度
                                    // A row wider than the range shifts left by half the overflow;
                                    // e.g. 4 icons of 30 over 118 start 1px left of the range.
                                    borderDistance = (totalDistance - textHighLightBackGroundWidth) / 2;
                                    int popupLeft = (int)(popupX - borderDistance);
                                    for (int k = 0; k < popupCount; k++) {
                                        DrawUtils.drawDrawableInBounds(canvas, popupDrawable, popupLeft, popupPosY,
                                                popupLeft + popupWidth, popupPosY + popupHeight, -1);
                                        popupLeft += popupWidth;
                                    }
                                } else if (totalDistance == textHighLightBackGroundWidth) {//刚刚填满着文本框
                                    // An exact fit starts at the range's left edge.
                                    int popupLeft = popupX;
                                    for (int k = 0; k < popupCount; k++) {
                                        DrawUtils.drawDrawableInBounds(canvas, popupDrawable, popupLeft, popupPosY,
                                                popupLeft + popupWidth, popupPosY + popupHeight, -1);
                                        popupLeft += popupWidth;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getOrigStartX() {
        // Unscrolled start from the last draw: 20, maxWidth - wholeWidth or containerWidth -
        // cursorX when the text overflows, and 0 when it fits.
        return this.origStartX;
    }

    @Override
    public void setScroll(int scroll) {
        // A nonzero value makes the next draw place the text at origStartX plus this offset
        // instead of recomputing from the cursor.
        this.scroll = scroll;
    }

    @Override
    public int getScroll() {
        return this.scroll;
    }
}
