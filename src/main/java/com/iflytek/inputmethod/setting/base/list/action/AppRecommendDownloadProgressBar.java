/*
 * Draws a horizontal progress bar with its percentage as centered white text on top. setProgress
 * rebuilds the label string, and onDraw paints it after the bar at a size kept in sp units.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AppRecommendDownloadProgressBar extends ProgressBar
{
    private Paint paint = new Paint();
    private String textSize;
    private int color = Color.WHITE;
    private float textSizeDp = 16;

    public AppRecommendDownloadProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setColor(color);
        paint.setAntiAlias(true);
        float scaledDensity = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Converts sp to pixels with rounding: at scaledDensity 2.0 and 16 sp, 32 + 0.5 truncates
        // to 32.
        paint.setTextSize((int) (scaledDensity * textSizeDp + 0.5F));
        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.CENTER);
        // center the text vertically
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float mFontHeight = fontMetrics.bottom - fontMetrics.top;

        // The space left over is split equally above and below the font box, and the baseline then
        // sits font bottom above the lower gap. With height 40, top -15 and bottom 5, the font
        // height is 20, the gap is 10 and the baseline is 40 - 10 - 5 = 25.
        float mFontInterval = (this.getHeight() - mFontHeight) / 2;

        float mbaseline = (float) (this.getHeight() - mFontInterval - fontMetrics.bottom);        
        canvas.drawText(textSize, this.getWidth() / 2, mbaseline, paint);

    }

    @Override
    public synchronized void setProgress(int progress)
    {
        super.setProgress(progress);
        // The label is the raw progress value with a percent sign, so 42 becomes 42%; it appears
        // at the next onDraw.
        textSize = progress + "%";
    }

    /**
     * Takes sp, not pixels; the new size applies at the next draw.
     */
    public final void setTextSize(int size)
    {
        this.textSizeDp = size;
    }
}
