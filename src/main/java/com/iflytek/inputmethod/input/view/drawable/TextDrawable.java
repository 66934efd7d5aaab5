/*
 * Draws one line of text with a Paint it holds by reference, centered vertically in its bounds and
 * anchored horizontally by its alignment. Setters for text, alignment, size and scale, and any
 * bounds change, only mark the drawable dirty; draw then calls prepare to recompute the text
 * position before drawText paints. The size has a base and a current value: setTextSize sets both,
 * setScale derives current from base, and scaleTextSize multiplies current alone. A paint must be
 * set through setPaint, or applyStyle with reset, before drawing or measuring.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.SparseIntArray;
import com.iflytek.common.util.log.DebugLog;

public class TextDrawable extends CandidateView {
    /**
     * All instances share one FontMetrics object as scratch space, and its values are read right
     * after each getFontMetrics call.
     */
    protected static final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    protected int color;
    protected boolean dirty;
    protected Paint paint;
    protected String text;
    protected float textSize;
    protected float textX;
    protected float textY;
    protected Paint.Align align = Paint.Align.CENTER;
    private float baseTextSize;

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        if (this.text == null) {
            return 0;
        }
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.textSize);
        // Truncating and then adding 1 covers the fraction, so a measured width of 42.3 gives 43.
        return ((int) this.paint.measureText(this.text)) + 1;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        // Unlike the width, the height is measured even without text, from the paint's font at the
        // current size.
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.textSize);
        this.paint.getFontMetrics(fontMetrics);
        return ((int) (fontMetrics.bottom - fontMetrics.top)) + 1;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return this.paint;
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        if (this.paint == null) {
            if (DebugLog.isDebugging()) {
                DebugLog.e("TextDrawable", "the text drawable's paint is not set.");
            }
        } else if (this.text != null && this.text.length() != 0) {
            if (this.dirty) {
                prepare();
                this.dirty = false;
            }
            drawText(canvas);
        } else if (DebugLog.isDebugging()) {
            DebugLog.d("TextDrawable", "the text to be draw is empty.");
        }
    }

    protected void prepare() {
        this.paint.setTextSize(this.textSize);
        this.paint.getFontMetrics(fontMetrics);
        Rect r = getBounds();
        this.textX = getAlignedX();
        // Centers the line box that runs from fontMetrics.top to bottom. For bounds 0 to 100 with
        // top -30 and bottom 10, the 40-pixel box starts at 30 and the baseline lands at 30 + 30 =
        // 60.
        this.textY = (r.top + ((r.bottom - r.top) - (fontMetrics.bottom - fontMetrics.top)) / 2.0f) - fontMetrics.top;
        this.dirty = false;
    }

    protected void drawText(Canvas canvas) {
        // Alignment, color and size are set on every draw because the Paint is held by reference,
        // and the measuring methods also change its size.
        this.paint.setTextAlign(this.align);
        this.paint.setColor(this.color);
        this.paint.setTextSize(this.textSize);
        canvas.drawText(this.text, this.textX, this.textY, this.paint);
    }

    protected final int getAlignedX() {
        Rect r = getBounds();
        // Matches the alignment that drawText gives the paint, so LEFT starts the text at the left
        // edge and RIGHT ends it at the right edge.
        switch (this.align) {
            case LEFT:
                return r.left;
            case RIGHT:
                return r.right;
            default:
                return r.centerX();
        }
    }

    public void setText(String text) {
        // Only a real change marks the drawable dirty: an equal string, or null replacing null, is
        // ignored.
        if ((text == null || !text.equals(this.text)) && (text != null || this.text != null)) {
            this.text = text;
            this.dirty = true;
        }
    }

    public void setAlign(int index) {
        Paint.Align newAlign;
        // 1 and 2 select LEFT and RIGHT. Zero and any other value select CENTER, which
        // getAlignIndex reports as 0.
        switch (index) {
            case 1:
                newAlign = Paint.Align.LEFT;
                break;
            case 2:
                newAlign = Paint.Align.RIGHT;
                break;
            default:
                newAlign = Paint.Align.CENTER;
                break;
        }
        if (this.align != newAlign) {
            this.align = newAlign;
            this.dirty = true;
        }
    }

    public int getAlignIndex() {
        switch (this.align) {
            case LEFT:
                return 1;
            case RIGHT:
                return 2;
            default:
                return 0;
        }
    }

    public String getText() {
        return this.text;
    }

    public void setColor(int color) {
        // No dirty flag is needed, since drawText applies the color on every draw.
        if (this.color != color) {
            this.color = color;
        }
    }

    public void setTextSize(float textSize) {
        // Changes smaller than 0.01 are ignored. Otherwise the base and current size both take the
        // new value, which discards any scale applied before.
        if (!(this.textSize - textSize >= -0.01f) || !(this.textSize - textSize <= 0.01f)) {
            this.baseTextSize = textSize;
            this.textSize = this.baseTextSize;
            this.dirty = true;
        }
    }

    public float getTextSize() {
        return this.textSize;
    }

    public float getBaseTextSize() {
        return this.baseTextSize;
    }

    @Override // android.graphics.drawable.Drawable
    protected void onBoundsChange(Rect bounds) {
        this.dirty = true;
    }

    @Override // android.graphics.drawable.Drawable
    @Deprecated
    public void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    @Deprecated
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    @Deprecated
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public void setScale(float value) {
        float old = this.textSize;
        // The current size is always derived from the base, so calls don't compound: base 20 at
        // scale 1.5 gives 30, and a later scale of 1 gives 20 again.
        this.textSize = this.baseTextSize * value;
        if (Math.abs(this.textSize - old) >= 0.01d) {
            this.dirty = true;
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public void applyStyle(DrawableAttrs style, boolean reset) {
        // The paint is replaced only when reset is true. Null text, -1 sizes and the sentinel
        // color each mean the style leaves that property alone. Of the direct assignments here,
        // only a new text size marks the drawable dirty.
        if (style.getPaint() != null && reset) {
            this.paint = style.getPaint();
        }
        if (style.getText() != null) {
            this.text = style.getText();
        }
        if (style.color != 4178531) {
            this.color = style.color;
        }
        if (style.getBaseTextSize() != -1.0f) {
            this.baseTextSize = style.getBaseTextSize();
        }
        if (style.getTextSize() != -1.0f) {
            this.textSize = style.getTextSize();
            this.dirty = true;
        }
        // Alignment is always applied, so a style value other than 1 or 2 resets it to CENTER.
        setAlign(style.getAlign());
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public void applyColors(SparseIntArray tints) {
        int tint = tints.get(0, 4178531);
        if (tint != 4178531) {
            this.color = tint;
        }
    }

    public final void scaleTextSize(float f) {
        float old = this.textSize;
        // Multiplies the current size, not the base, so repeated calls compound until setScale or
        // setTextSize recomputes it.
        this.textSize = this.textSize * f;
        if (Math.abs(this.textSize - old) >= 0.01d) {
            this.dirty = true;
        }
    }
}
