/*
 * Lays out composing text over several lines, using a close icon, a background and a cursor
 * drawable loaded in the constructor. measure enlarges the base text size, lets
 * DrawUtils.fitTextSize split the text into lines that fit, and builds one CandidateInfo per line
 * holding that line's length, its selected part and its pixel widths. With more than one line the
 * display takes the full line width; a single line takes only its content width. setOffset and
 * getOffset go straight to the CandidateSource, and refresh goes to the PanelContext's onStop.
 */
package com.iflytek.inputmethod.input.view.display.composing.edit.view.impl;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.input.view.display.bubble.data.CandidateInfo;
import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class MultiLineDisplay extends ComposingDisplayBase implements ExpandedItem {
    private Drawable background;
    private Drawable closeIcon;
    private int closeOffsetX;
    private int closeOffsetY;
    private Drawable cursorDrawable;
    private int lineHeight;
    private ArrayList<String> lines;
    private ArrayList<CandidateInfo> segments;
    private int closeWidth = 0;
    private int closeHeight = 0;

    public MultiLineDisplay(PanelContext panelContext, ThemedBackgroundGrid themedBackgroundGrid) {
        super(panelContext, themedBackgroundGrid);
        Resources resources = this.context.getResources();
        this.closeIcon = resources.getDrawable(R.drawable.composing_edit_close);
        this.closeHeight = this.closeIcon.getIntrinsicHeight();
        this.closeWidth = this.closeIcon.getIntrinsicWidth();
        this.background = resources.getDrawable(R.drawable.composing_edit_bg);
        // Each offset is 40% of the icon size, e.g. 20 for a 50 px icon; closeOffsetY is added to
        // the height, and closeOffsetX is returned by getItemWidth.
        this.closeOffsetY = (int) (this.closeHeight * 0.4f);
        this.closeOffsetX = (int) (this.closeWidth * 0.4f);
        this.cursorDrawable = resources.getDrawable(R.drawable.composing_edit_cursor_gray);
        this.lines = new ArrayList<>();
        this.segments = new ArrayList<>();
    }

    @Override
    public final ArrayList<CandidateInfo> getCandidates() {
        return this.segments;
    }

    @Override
    public final Drawable getOverlayDrawable() {
        return this.closeIcon;
    }

    @Override
    public final Drawable getBackDrawable() {
        return this.background;
    }

    @Override
    public final Drawable getCursorDrawable() {
        return this.cursorDrawable;
    }

    @Override
    public final int getItemWidth() {
        return this.closeOffsetX;
    }

    @Override
    public final void setOffset(int i) {
        // Fetched here because setOffset or getOffset may run before any setState call has cached
        // the source.
        if (this.composingState == null) {
            this.composingState = this.environment.getSmartService();
        }
        this.composingState.setPinyinIndex(i);
    }

    @Override
    public final int getOffset() {
        if (this.composingState == null) {
            this.composingState = this.environment.getSmartService();
        }
        return this.composingState.getStart();
    }

    @Override
    public final int getRowHeight() {
        return this.lineHeight;
    }

    @Override
    protected final void measure() {
        // Uses the 1.5 factor instead of getScale(), e.g. kind 20 at scale 1.0 gives 30.
        this.textSize = (int) (this.metrics.getKind() * this.scale * 1.5f);
        this.textPaint.setTextSize(this.textSize);
        this.lineWidth = this.layoutConfig.getPaddingLeft();
        this.maxWidth = this.lineWidth;
        // Example: maxWidth 1000 and close width 50 give 1000 - 15 - 25 - 40.000005, which
        // truncates to 919.
        int maxLineWidth = (int) (((this.maxWidth - 15) - 25) - (this.closeWidth * 0.8000001f));
        // splits the text into lines that fit, shrinking the paint's text size if needed
        DrawUtils.fitTextSize(this.textPaint, this.text, this.lines, maxLineWidth, this.environment.isFullScreen() ? 2 : 3);
        // Reads back the size fitTextSize may have reduced, so later widths match the drawn text.
        this.textSize = (int) this.textPaint.getTextSize();
        int size = this.lines.size();
        this.textWidth = 0;
        this.segments.clear();
        // Character offset of the current line within the whole text.
        int start = 0;
        for (int index = 0; index < size; index++) {
            String line = this.lines.get(index);
            CandidateInfo candidateInfo = new CandidateInfo();
            int length = line.length();
            candidateInfo.setText(line);
            // Start and height both receive the line length, end the number of selected characters
            // on the line, width their pixel width, and offset the whole line's pixel width.
            candidateInfo.setStart(length);
            int end = start + length;
            // Example with lines "abc" and "defg" and selectionStart 5: the first line (0 to 3) is
            // fully selected, the second (3 to 7) gets 2, and a line starting at 7 gets 0.
            if (start < this.selectionStart) {
                int selectedLength;
                if (this.selectionStart > end) {
                    selectedLength = length;
                } else {
                    selectedLength = this.selectionStart - start;
                }
                candidateInfo.setEnd(selectedLength);
                candidateInfo.setWidth((int) this.textPaint.measureText(line, 0, selectedLength));
            } else {
                candidateInfo.setEnd(0);
                candidateInfo.setWidth(0);
            }
            candidateInfo.setHeight(length);
            int measureText = (int) this.textPaint.measureText(line);
            candidateInfo.setOffset(measureText);
            if (measureText > this.textWidth) {
                this.textWidth = measureText;
            }
            this.segments.add(candidateInfo);
            start = end;
        }
        // Widest line plus 40 px padding plus 1.2 close widths, e.g. 300 + 40 + 60 = 400;
        // getMinHeight returns this value.
        this.contentWidth = (int) (this.textWidth + 15 + 25 + (this.closeWidth * 1.2f));
        if (size > 1) {
            this.width = this.lineWidth;
        } else {
            this.width = this.contentWidth;
        }
        Paint.FontMetricsInt fontMetrics = getFontMetrics(this.textPaint);
        this.lineHeight = fontMetrics.bottom - fontMetrics.top;
        // Example: a line height of 40 with 2 lines and closeOffsetY 20 gives 80 + 30 + 20 = 130.
        this.height = (fontMetrics.bottom - fontMetrics.top) * this.lines.size() + 30 + this.closeOffsetY;
        this.location[0] = this.lineWidth;
        this.location[1] = this.height;
    }

    @Override
    public final void refresh() {
        this.environment.onStop();
    }
}
