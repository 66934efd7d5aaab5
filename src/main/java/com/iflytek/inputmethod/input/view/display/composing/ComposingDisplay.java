/*
 * Draws the two-line composing area. It paints a background, then each candidate segment on its
 * own line: the part up to the segment's end offset is underlined in the underline color, and the
 * part after it is plain. The cursor drawable is added at touchBounds only when activeIndex is 1.
 * The class also serves as the DisplayHost and PositionInfo for touch logic, exposing colors,
 * sizes, a shared offset array and rectangles. Timed work is queued on an UpdateHandler: what 0
 * for updates, 1 to show and 3 to hide. The update message sets activeIndex and reports the
 * drawnBounds that draw records.
 */
package com.iflytek.inputmethod.input.view.display.composing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.SparseIntArray;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.display.host.DisplayHost;
import com.iflytek.inputmethod.input.view.display.bubble.callback.PositionInfo;
import com.iflytek.inputmethod.input.view.display.host2.PositionListener;
import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;
import com.iflytek.inputmethod.input.view.display.bubble.data.CandidateInfo;

import java.util.ArrayList;

public final class ComposingDisplay extends CandidateView
                                    implements DisplayHost, PositionInfo {
    /**
     * Copy of the item's candidates, refreshed on each draw; getCandidate reads it, so it stays
     * null until the first draw.
     */
    private ArrayList<CandidateInfo> composingData;
    private ExpandedItem item;

    private Drawable indicatorDrawable;

    /**
     * Package-visible so UpdateHandler can call it when messages are handled.
     */
    PositionListener dataSource;
    private int position;

    /**
     * Rectangle the cursor was last drawn into; package-visible so UpdateHandler can pass it to
     * onBoundsChanged.
     */
    Rect drawnBounds;
    private UpdateHandler handler;
    /**
     * Two-element array returned by both getSelection and getOffsets, so every caller shares the
     * same storage.
     */
    private int[] offsets;

    /**
     * When true, draw leaves the cursor drawable's current tint alone.
     */
    private boolean colorLocked;


    private Rect touchBounds;

    /**
     * Starts at -1, so the cursor stays hidden until an update message stores 1 here.
     */
    int activeIndex = -1;

    public ComposingDisplay(ExpandedItem item, PositionListener listener) {
        this.item = item;
        this.dataSource = listener;
        this.handler = new UpdateHandler(this);
        this.offsets = new int[2];
        this.touchBounds = new Rect();
        this.drawnBounds = new Rect();
        this.indicatorDrawable = item.getCursorDrawable();
    }

    @Override
    public final void setScale(float f) {
    }

    @Override
    public final void applyStyle(DrawableAttrs drawableAttrs, boolean updateAttrs) {
    }

    @Override
    public final void applyColors(SparseIntArray keyCodes) {
    }

    @Override
    public final void draw(Canvas canvas) {
        // The segments are re-read on every draw, and getCandidate indexes this cached list. A null
        // or empty list draws nothing.
        this.composingData = this.item.getCandidates();
        if (this.composingData != null && this.composingData.size() != 0) {
            Paint backPaint = this.item.getFillPaint();
            Rect bounds = getBounds();
            Drawable background = this.item.getBackground();
            int l = bounds.left;
            int t = bounds.top;
            int r = bounds.right;
            int b = bounds.bottom;

            /**
             *  画背景
             */
            if (!DrawUtils.drawDrawableInBounds(canvas, background, l, t, r, b, -1)) {
                // Falls back to a solid fill in the item's background color when
                // drawDrawableInBounds reports false.
                DrawUtils.fillRect(canvas, backPaint, this.item.getBackgroundColor(), l, t, r, b);
            }
            /**
             * 画笔
             */
            Paint textPaint = this.item.getTextPaint();
            textPaint.setTextSize(item.getTextSize());

            Rect rect = getBounds();

            /**
             * 左边距
             */
            int drawLeftX = rect.left + 20;
            Paint.FontMetricsInt metricsInt = this.item.getFontMetrics(textPaint);
            /**
             * 画字的的起点
             */
            int drawTextTop =  - metricsInt.top + 15 + rect.top;

            int drawLineHeight = metricsInt.bottom - metricsInt.top;
            int drawTextY;

            String text;
            int end;
            CandidateInfo seg;
            for (int i = 0; i < composingData.size(); i++) {
                seg = composingData.get(i);
                end = seg.getEnd();
                text = seg.getText();
                drawTextY = drawTextTop + (drawLineHeight * i);
                // 文字有高亮部分
                if (end >= 0) {
                    textPaint.setColor(this.item.getUnderlineColor());
                    textPaint.setUnderlineText(true);
                    // Draws characters 0 to end underlined in the underline color; an end of 0
                    // draws nothing.
                    canvas.drawText(text, 0, end,
                            drawLeftX, drawTextY, textPaint);
                }
                // 文字有非高亮部分
                if (end < seg.getStart()) {
                    textPaint.setColor(this.item.getTextColor());
                    textPaint.setUnderlineText(false);
                    // Draws characters from end to start, shifted right by the segment width; the
                    // underline is switched off first because the paint is shared with the call
                    // above.
                    canvas.drawText(text, end, seg.getStart(),
                            drawLeftX + seg.getWidth(), drawTextY, textPaint);
                }

            }

            // Only an activeIndex of exactly 1 shows the cursor; -1 or any other value skips it.
            if (activeIndex == 1) {
                if (!this.colorLocked) {
                    DrawUtils.tintDrawable(this.indicatorDrawable, item.getTextColor());
                }
                DrawUtils.drawDrawable(canvas, this.indicatorDrawable, this.touchBounds, -1);
                // Records where the cursor landed so the next update message can report it through
                // onBoundsChanged.
                this.drawnBounds.set(this.touchBounds);
            }
        }
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    /**
     * Drops pending show (1) and hide (3) messages and leaves update messages (0) queued.
     */
    private void cancelPendingMessages() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
    }

    @Override
    public final void scheduleUpdate(int delay, boolean animate, boolean downwards) {
        // At most one update message is pending: a new request replaces the old one. arg1 carries
        // the animate flag, and arg2 carries 1 for downwards or -1 otherwise, which the handler
        // stores as activeIndex.
        this.handler.removeMessages(0);
        Message update = this.handler.obtainMessage(
                        0, animate ? 1 : 0, downwards ? 1 : -1);
        // A delay of 0 or less posts the update at once.
        if (delay > 0) {
            this.handler.sendMessageDelayed(update, delay);
        } else {
            this.handler.sendMessage(update);
        }
    }

    @Override
    public final int[] getSelection() {
        return this.offsets;
    }

    @Override
    public final CandidateInfo getCandidate(int index) {
        // Indexes the list cached by the last draw; an index outside it throws
        // IndexOutOfBoundsException.
        CandidateInfo seg = composingData.get(index);
        return seg;
    }

    @Override
    public final int getTextSize() {
        return this.item.getTextSize();
    }

    @Override
    public final int getCursorMargin() {
        // Returns whatever setPosition last stored, or 0 before any call.
        return this.position;
    }

    @Override
    public final int getBackgroundColor() {
        return this.item.getBackgroundColor();
    }

    @Override
    public final int getCursorColor() {
        return this.item.getTextColor();
    }

    @Override
    public final int getSelectedTextColor() {
        return this.item.getUnderlineColor();
    }

    @Override
    public final int getNormalTextColor() {
        return this.item.getTextColor();
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public final int getCursorWidth() {
        // Width of the cursor drawable taken from the item at construction.
        return this.indicatorDrawable.getIntrinsicWidth();
    }

    public final void reset() {
        // Removes all three message kinds, which also stops a repeating update cycle.
        cancelPendingMessages();
        this.handler.removeMessages(0);
    }


    @Override
    public final void cancelUpdate() {
        this.handler.removeMessages(0);
    }

    @Override
    public final int[] getOffsets() {
        return this.offsets;
    }

    @Override
    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final Rect getTouchBounds() {
        return this.touchBounds;
    }

    @Override
    public final Rect getDrawnBounds() {
        return this.drawnBounds;
    }

    @Override
    public final void scheduleAction(boolean show, int duration, int h, int v) {
        // show chooses message 1, which calls showAt with h and v, or message 3, which calls
        // onHide; pending show and hide messages are cleared first, so only the latest action
        // stays queued.
        Message action = this.handler.obtainMessage(
                                show ? 1 : 3,
                                h, v);
        cancelPendingMessages();
        long delay = duration;
        // A duration of 0 or less sends at once; otherwise the message waits that many
        // milliseconds.
        if (delay <= 0) {
            this.handler.sendMessage(action);
        } else {
            this.handler.sendMessageDelayed(action, delay);
        }
    }
}
