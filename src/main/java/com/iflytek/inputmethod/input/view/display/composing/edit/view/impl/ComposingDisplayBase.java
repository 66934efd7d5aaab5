/*
 * Shared state and measuring flow for the composing text displays. setState reads the current word
 * and selection from the PanelContext's CandidateSource and clamps the selection to the text. It
 * then calls the subclass measure only when the text, the cursor argument or the selection start
 * changed. Each measure fills the protected size fields (textSize, width, height, contentWidth,
 * maxWidth, location), which the ItemStyle getters return unchanged. Colours come from the grid's
 * TextElement, and the fill colour comes from its background.
 */
package com.iflytek.inputmethod.input.view.display.composing.edit.view.impl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.inputmethod.input.view.display.item.model.ItemStyle;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.service.data.module.element.TextElement;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

public abstract class ComposingDisplayBase implements ItemStyle {
    protected int contentWidth;
    /**
     * Null until setState runs; subclasses that may be called earlier fetch it themselves.
     */
    protected CandidateSource composingState;
    protected Context context;
    protected PanelContext environment;
    protected LayoutMetrics layoutConfig;
    /**
     * Taken from the grid's data source and possibly null; the colour getters guard against that,
     * but measure reads it directly.
     */
    protected TextElement metrics;
    protected ThemedBackgroundGrid provider;
    protected Paint textPaint;
    protected int textSize;
    protected int textWidth;
    protected String text;
    /**
     * Multiplier applied to the element's base size in measure; it stays 1.0 unless changed
     * elsewhere.
     */
    protected float scale = 1.0f;
    /**
     * Only SingleLineDisplay uses it, as the fraction of the layout width allowed as maximum
     * width.
     */
    protected float alpha = 1.0f;
    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Inputs of the last measured state, compared by setState to skip measuring again.
     */
    private int lastCursor = 0;
    private String lastText;
    protected Paint bgPaint;
    protected int height = 0;
    protected int width = 0;
    protected int maxWidth = 0;
    protected int lineWidth = 0;
    protected int lineCount = 1;
    protected int selectionStart = 0;
    protected int selectionEnd = 0;
    /**
     * After measure, index 0 holds lineWidth and index 1 holds height; getPadding returns this
     * same array.
     */
    protected int[] location = null;

    protected abstract void measure();

    public ComposingDisplayBase(PanelContext panelContext, ThemedBackgroundGrid themedBackgroundGrid) {
        this.environment = panelContext;
        this.context = this.environment.getContext();
        this.layoutConfig = this.environment.getBubbleHost();
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.bgPaint = new Paint();
        this.location = new int[2];
        this.scale = 1.0f;
        this.metrics = themedBackgroundGrid.getDataSource();
        this.provider = themedBackgroundGrid;
    }

    protected final float getScale() {
        // The InputContext scale applies only after onStart has found a nonzero landscape height
        // ratio; otherwise the factor is 1.0.
        boolean isEnabled = this.environment.isEnabled();
        if (isEnabled) {
            return this.environment.getCandidateSource().getScale();
        }
        return 1.0f;
    }

    @Override
    public final int getUnderlineColor() {
        // Each colour getter reads one TextElement value and falls back to 0 when the grid
        // supplied no element.
        if (this.metrics != null) {
            return this.metrics.getStyle();
        }
        return 0;
    }

    @Override
    public final int getTextColor() {
        if (this.metrics != null) {
            return this.metrics.getFontSize();
        }
        return 0;
    }

    @Override
    public final int getTrailingColor() {
        if (this.metrics != null) {
            return this.metrics.getColor();
        }
        return 0;
    }

    @Override
    public final Paint getFillPaint() {
        return this.bgPaint;
    }

    @Override
    public final Paint getTextPaint() {
        return this.textPaint;
    }

    @Override
    public final Paint.FontMetricsInt getFontMetrics(Paint paint) {
        if (paint == null) {
            return null;
        }
        // One FontMetricsInt instance is reused, so each call overwrites the values a caller got
        // earlier.
        paint.getFontMetricsInt(this.fontMetrics);
        return this.fontMetrics;
    }

    @Override
    public final int getGravity() {
        return this.width;
    }

    @Override
    public final int[] getPadding() {
        return this.location;
    }

    @Override
    public final int getTextSize() {
        return this.textSize;
    }

    @Override
    public final int getMinHeight() {
        return this.contentWidth;
    }

    @Override
    public final int getMaxWidth() {
        return this.maxWidth;
    }

    @Override
    public Drawable getBackground() {
        CandidateView background;
        if (this.provider == null || (background = this.provider.getBackground()) == null) {
            return null;
        }
        return background;
    }

    @Override
    public final int getBackgroundColor() {
        if (this.provider != null) {
            CandidateView background = this.provider.getBackground();
            // Only a SolidColorDrawable background gives its colour; any other drawable falls
            // through to the default.
            if ((background instanceof SolidColorDrawable)) {
                return ((SolidColorDrawable) background).getColor();
            }
        }
        // default color when the background has no solid color
        return 0x8F000000;
    }

    @Override
    public final int getLineHeight() {
        return this.height;
    }

    @Override
    public final void setState(int i) {
        this.composingState = this.environment.getSmartService();
        this.text = this.composingState.getWord();
        // The candidate count serves as the raw selection start.
        int selectionStart = this.composingState.getCandidateCount();
        // On empty text the size fields keep the previous measurement, although text now holds the
        // empty value.
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        // The stored start is the clamped one, so a raw start past the end, e.g. 10 against text
        // length 4, never matches and measures again on each call.
        boolean unchanged = (this.lastText != null && this.lastText.equals(this.text)) && this.lastCursor == i && this.selectionStart == selectionStart;
        if (!unchanged) {
            this.lastText = this.text;
            this.lastCursor = i;
            this.selectionStart = selectionStart;
            this.selectionEnd = this.composingState.getEnd();
            int length = this.text.length();
            // Clamping example with text length 4: end -1 becomes 4; start 7 becomes 4, then drops
            // to an end of 2 if the end is 2.
            if (this.selectionEnd < 0 || this.selectionEnd > length) {
                this.selectionEnd = length;
            }
            if (this.selectionStart > length) {
                this.selectionStart = length;
            } else if (this.selectionStart < 0) {
                this.selectionStart = 0;
            }
            if (this.selectionStart > this.selectionEnd) {
                this.selectionStart = this.selectionEnd;
            }
            // Runs after clamping, so measure can rely on 0 <= selectionStart <= selectionEnd <=
            // text length.
            measure();
        }
    }

    @Override
    public final String getText() {
        return this.text;
    }
}
