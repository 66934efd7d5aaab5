/*
 * Draws a magnified preview inside the round magnifier bitmap. updateText reads the selection and
 * candidate from the PositionInfo, scales the text size by 1.5 and computes where the text, cursor
 * bar and clip go. onDraw then clips to a circle, fills the background, draws the cursor bar and
 * the text in two colours, and paints the bitmap over it unclipped. The view is always measured at
 * the drawable's intrinsic size; updateText must run after setModel for a draw to show new text.
 */
package com.iflytek.inputmethod.input.view.display.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.iflytek.inputmethod.input.view.display.bubble.callback.PositionInfo;
import com.iflytek.inputmethod.input.view.display.bubble.data.CandidateInfo;
import com.iflytek.inputmethod.smartisan.R;

public final class MagnifierView extends View {

    private int startIndex;
    private int radius;
    private int textX;
    private Bitmap icon;
    private String text;
    private Rect clipRect;
    private Paint textPaint;
    private Paint bgPaint;
    private Path clipPath;

    private int iconWidth;
    private int textY;
    private int iconHeight;
    private PositionInfo model;

    public final void setModel(PositionInfo model) {
        this.model = model;
    }

    /**
     * positions[0] selects the candidate; positions[1] is subtracted from its start to get how
     * many leading characters sit left of the cursor, floored at 0.
     */
    public final void updateText() {
        final int mid = this.icon.getWidth();
        final int[] positions = this.model.getSelection();

        final CandidateInfo candidate = this.model.getCandidate(positions[0]);
        int start = candidate.getStart();
        final int textStart = start - positions[1];

        if (textStart < 0) {
            start = 0;
        } else {
            start = textStart;
        }
        // Padding is the cursor margin times 1.5, truncated.
        int padding = (int) (this.model.getCursorMargin() * 1.5F);
        // bgPaint carries this size for the text and is also used to fill the cursor bar.
        this.bgPaint.setTextSize(this.model.getTextSize() * ((float) 1.5));
        this.text = candidate.getText();
        // The candidate's end is the split between selected and normal colours in onDraw.
        this.startIndex = candidate.getEnd();
        int textWidth = (int) this.bgPaint.measureText(this.text, 0, start);
        int left = mid / 2;
        // Example: bitmap width 200, prefix width 60, padding 6 gives textX 100 - 60 - 6 = 34, so
        // the prefix ends at x 94, where the cursor bar starts.
        this.textX = left - textWidth - padding;
        Paint.FontMetricsInt m = this.bgPaint.getFontMetricsInt();
        // The variable is reused for the font's line height, bottom minus top.
        textWidth = m.bottom - m.top;
        this.textY = m.bottom + this.icon.getHeight() / 2;
        left -= padding;
        this.clipRect.left = left;
        // The bar is centred vertically on the bitmap, 2 pixels shorter than a line and twice the
        // cursor width wide. Example: bitmap height 200 and line height 40 give top 82 and bottom
        // 120.
        this.clipRect.top = this.icon.getHeight() / 2 - textWidth / 2 + 2;
        this.clipRect.right = left + model.getCursorWidth() * 2;
        this.clipRect.bottom = this.clipRect.top + textWidth - 2;
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        this.setMeasuredDimension(this.iconWidth, this.iconHeight);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until updateText has set the text.
        if (this.text != null) {
            // The clip covers only the fill, bar and text; the bitmap is drawn after restore so
            // its rim is not clipped.
            canvas.save();
            canvas.clipPath(this.clipPath);
            canvas.drawColor(model.getBackgroundColor());
            this.bgPaint.setColor(model.getCursorColor());
            canvas.drawRect(this.clipRect, this.bgPaint);
            int textX = this.textX;
            // With startIndex 0 the selected part is skipped; otherwise the remainder starts where
            // the selected part's measured width ends.
            if (this.startIndex > 0) {
                final String before = this.text.substring(0, this.startIndex);
                this.bgPaint.setColor(model.getSelectedTextColor());
                canvas.drawText(before, textX, (float) this.textY, this.bgPaint);
                textX = textX + (int) this.bgPaint.measureText(before);
            }

            String after = this.text.substring(this.startIndex, this.text.length());
            this.bgPaint.setColor(model.getNormalTextColor());
            canvas.drawText(after, textX, (float) this.textY, this.bgPaint);
            canvas.restore();
            canvas.drawBitmap(this.icon, 0.0F, 0.0F, this.textPaint);
        }
    }

    public final int getIconWidth() {
        return this.iconWidth;
    }

    public final int getIconHeight() {
        return this.iconHeight;
    }

    public MagnifierView(Context context, PositionInfo model) {
        super(context);
        // The resource is cast to BitmapDrawable, so it must be a bitmap.
        final BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.magnifier_round);
        this.iconWidth = drawable.getIntrinsicWidth();
        this.iconHeight = drawable.getIntrinsicHeight();
        this.icon = drawable.getBitmap();
        this.textPaint = new Paint();
        this.radius = this.icon.getWidth() / 2;
        this.clipPath = new Path();
        // Clip circle centred at (radius, radius), 2 pixels inside the bitmap's half width, so the
        // fill stays inside the rim.
        this.clipPath.addCircle((float) this.radius, (float) this.radius, (float) (this.radius - 2), Path.Direction.CW);
        this.clipRect = new Rect();
        this.model = model;
        this.bgPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
    }

}
