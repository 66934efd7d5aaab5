/*
 * Measures composing text on one line, giving pixel positions for the text before the selection,
 * the selection end, the cursor and the total width. The width is capped at a fraction of the
 * layout width. getFadePaint returns a paint whose DST_OUT gradient erases drawn pixels along a
 * short horizontal ramp, to fade an edge of the text at a given x. setBold changes that fraction
 * and measures again. getBytes exposes the correction bytes only when both correction settings are
 * on.
 */
package com.iflytek.inputmethod.input.view.display.composing.edit.view.impl;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.common.util.basic.IntArrayUtils;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.display.item.model.TextItem;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.status.ImeStatus;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class SingleLineDisplay extends ComposingDisplayBase implements TextItem {
    private float cursorX;
    private int errorIconHeight;
    private int errorIconWidth;
    private int firstWidth;
    private int gradientHeight;
    private float selectionWidth;
    private PreferenceSettings inputSettings;
    /**
     * A unit-length vertical ramp from the given start colour to transparent 0, which getFadePaint
     * scales and rotates into place.
     */
    private LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, -16777216, 0, Shader.TileMode.CLAMP);
    private Matrix gradientMatrix = new Matrix();
    private Paint gradientPaint = new Paint();
    private Drawable errorIcon = null;
    private int cursorPos = 0;

    @Override
    public final Drawable getBackground() {
        return super.getBackground();
    }

    public SingleLineDisplay(PanelContext panelContext, ThemedBackgroundGrid themedBackgroundGrid) {
        super(panelContext, themedBackgroundGrid);
        this.gradientPaint.setShader(this.gradient);
        // DST_OUT removes already-drawn pixels in proportion to the gradient's alpha, so drawing
        // with this paint fades content rather than painting over it.
        this.gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The settings object is captured once here and consulted on every getBytes call.
        this.inputSettings = panelContext.getCandidateSource().getSettings();
        this.errorIcon = this.context.getResources().getDrawable(R.drawable.spell_error_ic);
        this.errorIconWidth = this.errorIcon.getIntrinsicWidth();
        this.errorIconHeight = this.errorIcon.getIntrinsicHeight();
    }

    @Override
    public final int getSelectionStart() {
        return this.selectionStart;
    }

    @Override
    public final float getFirstWidth() {
        return this.firstWidth;
    }

    @Override
    public final int getSelectionEnd() {
        return this.selectionEnd;
    }

    @Override
    public final float getSelectionWidth() {
        return this.selectionWidth;
    }

    @Override
    public final float getCursorX() {
        return this.cursorX;
    }

    @Override
    public final int getContainerWidth() {
        // Half of maxWidth, as computed in measure.
        return this.gradientHeight;
    }

    @Override
    public final int getTextWidth() {
        return this.textWidth;
    }

    @Override
    public final Drawable getErrorIcon() {
        return this.errorIcon;
    }

    @Override
    public final int getErrorIconHeight() {
        return this.errorIconHeight;
    }

    @Override
    public final int getErrorIconWidth() {
        return this.errorIconWidth;
    }

    @Override
    public final Paint getFadePaint(int i, float f) {
        // Case 0 stretches the ramp to 25 px and rotates it to run rightward from x = f to f + 25;
        // case 2 runs leftward from f to f - 25. Any other value returns the paint with its
        // previous matrix.
        switch (i) {
            case 0:
                this.gradientMatrix.setScale(1.0f, 25.0f);
                this.gradientMatrix.postRotate(-90.0f);
                this.gradientMatrix.postTranslate(f, 15.0f);
                this.gradient.setLocalMatrix(this.gradientMatrix);
                break;
            case 1:
            default:
                break;
            case 2:
                this.gradientMatrix.setScale(1.0f, 25.0f);
                this.gradientMatrix.postRotate(90.0f);
                this.gradientMatrix.postTranslate(f, 15.0f);
                this.gradient.setLocalMatrix(this.gradientMatrix);
                break;
        }
        return this.gradientPaint;
    }

    @Override
    public final void setBold(boolean z) {
        // Example: a lineWidth of 1000 gives a maxWidth of 400 when z is true and 1000 otherwise.
        this.alpha = z ? 0.4f : 1.0f;
        // measure reads text.length(), so it only runs once there is text.
        if (!TextUtils.isEmpty(this.text)) {
            measure();
        }
    }

    @Override
    protected final void measure() {
        this.lineCount = 1;
        int length = this.text.length();
        // Example: kind 20, scale 1.0 and an enabled environment scale of 1.2 give 24.
        this.textSize = (int) (this.metrics.getKind() * this.scale * getScale());
        this.textPaint.setTextSize(this.textSize);
        this.firstWidth = (int) this.textPaint.measureText(this.text, 0, this.selectionStart);
        // An OR of ints is negative if any operand is, so this checks 0 <= start <= end <= length
        // in one test; start 3 and end 2 make end - start equal -1.
        boolean outOfBounds = (this.selectionStart | this.selectionEnd | (this.selectionEnd - this.selectionStart) | (this.text.length() - this.selectionEnd)) < 0;
        // the exception is only created, never thrown
        if (outOfBounds && ImeStatus.isInitialized()) {
            new RuntimeException("composing measure occur:" + this.text + "," + this.selectionStart + "," + this.selectionEnd);
        }
        // X position of the selection end, e.g. a 40 px prefix plus a 60 px selection gives 100.
        int measureText = this.firstWidth + ((int) this.textPaint.measureText(this.text, this.selectionStart, this.selectionEnd));
        this.selectionWidth = measureText;
        this.textWidth = (int) (measureText + this.textPaint.measureText(this.text, this.selectionEnd, length));
        this.contentWidth = this.textWidth + 15 + 25;
        this.lineWidth = this.layoutConfig.getPaddingLeft();
        // alpha is 0.4 after setBold(true), otherwise 1.0.
        this.maxWidth = (int) (this.lineWidth * this.alpha);
        this.gradientHeight = (int) (this.maxWidth * 0.5f);
        // The smaller value wins, e.g. content 500 and max 400 give 400, so long text is clipped
        // to the cap.
        this.width = IntArrayUtils.minOf(new int[]{this.contentWidth, this.maxWidth});
        Paint.FontMetricsInt fontMetrics = getFontMetrics(this.textPaint);
        // Font height plus 30 px of vertical padding.
        this.height = (fontMetrics.bottom - fontMetrics.top) + 30;
        this.location[0] = this.lineWidth;
        this.location[1] = this.height;
        // The cursor comes from the source's length; at the text end the total width is reused,
        // and a position past the end is clamped, so 8 in a 5-character text measures all 5.
        this.cursorPos = this.composingState.getLength();
        if (this.cursorPos == length) {
            this.cursorX = this.textWidth;
            return;
        }
        if (this.cursorPos > length) {
            this.cursorPos = length;
        }
        this.cursorX = this.textPaint.measureText(this.text, 0, this.cursorPos);
    }

    @Override
    public final ArrayList<Byte> getBytes() {
        // Returns the bytes only while correction and its flag are on. Otherwise callers receive
        // null.
        if (this.inputSettings.isCorrection() && this.inputSettings.isCorrectionFlag()) {
            return this.composingState.getBytes();
        }
        return null;
    }

    @Override
    public final int getTotalWidth() {
        return this.textWidth;
    }
}
