package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseIntArray;

/**
 * Text style attributes (paint, text, sizes, alignment, one colour per state) that draw as text, or
 * that decorate a content drawable and pass text, size and style on to it. 4178531 and -1 mean "unset".
 */
public class DrawableAttrs extends TextDrawable {
    private final SparseIntArray stateColors = new SparseIntArray();
    private CandidateView content;
    private float scale = 1.0f;

    public DrawableAttrs() {
        this.color = 4178531;
        setTextSize(-1.0f);
    }

    public DrawableAttrs(CandidateView content) {
        this();
        this.content = content;
    }

    public CandidateView getContent() {
        return this.content;
    }

    /** Colour of the state (StateArrays.STATE_0..4), 0 when unset. */
    public int getColor(int[] state) {
        return this.stateColors.get(state[0], 0);
    }

    public void setStateColor(int[] state, int color) {
        this.stateColors.put(state[0], color);
        if (state[0] == 0) {
            this.color = color;
        }
    }

    public int getAlign() {
        return getAlignIndex();
    }

    public float getScale() {
        return this.scale;
    }

    public float getCandidateSize() {
        return getBaseTextSize();
    }

    public void scale(float scale) {
        this.scale = scale;
        setScale(scale);
    }

    public void setPath(String path) {
        setText(path);
    }

    /** Takes every attribute that is set in style; the paint only on reset. */
    public void copyFrom(DrawableAttrs style, boolean reset) {
        super.applyStyle(style, reset);
        for (int i = 0; i < style.stateColors.size(); i++) {
            this.stateColors.put(style.stateColors.keyAt(i), style.stateColors.valueAt(i));
        }
        if (this.content != null) {
            this.content.applyStyle(this, reset);
        }
    }

    @Override
    public void applyStyle(DrawableAttrs style, boolean reset) {
        copyFrom(style, reset);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        if (this.content instanceof TextDrawable) {
            ((TextDrawable) this.content).setText(text);
        }
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        if (this.content instanceof TextDrawable) {
            ((TextDrawable) this.content).setTextSize(textSize);
        }
    }

    @Override
    public void setAlign(int index) {
        super.setAlign(index);
        if (this.content instanceof TextDrawable) {
            ((TextDrawable) this.content).setAlign(index);
        }
    }

    @Override
    public void setScale(float value) {
        super.setScale(value);
        if (this.content != null) {
            this.content.setScale(value);
        }
    }

    @Override
    public void applyColors(SparseIntArray colors) {
        super.applyColors(colors);
        if (this.content != null) {
            this.content.applyColors(colors);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return this.content != null ? this.content.getIntrinsicWidth() : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.content != null ? this.content.getIntrinsicHeight() : super.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (this.content != null) {
            this.content.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.content != null) {
            this.content.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }
}
