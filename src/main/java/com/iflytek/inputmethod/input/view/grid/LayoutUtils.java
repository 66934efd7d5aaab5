/*
 * Computes the rectangle that content of a given size occupies inside a target rectangle for the
 * ImageView scale types, and offers helpers for proportional scaling and text line height. Results
 * are written into the caller's inBound rather than returned.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 
 * 布局工具类。
 * 
 */
public final class LayoutUtils
{
    
    public static void scaleDrawable(Rect inBound, Drawable drawable, ImageView.ScaleType type, Rect rect)
    {
        // A null drawable leaves inBound untouched; otherwise its intrinsic size is used.
        if(drawable != null)
        {
            scaleBounds(inBound, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), type, rect);
        }
        
    }
    
    public static void scaleBounds(Rect inBound, int contentWidth, int contentHeight,
            ScaleType type, Rect rect)
    {
        // rect is the target area and is only read; every result goes into inBound.
        if(type == ScaleType.FIT_XY)
        {
            inBound.set(rect);
        }
        else if(type == ScaleType.CENTER)
        {
            // CENTER keeps the content unscaled, so larger content extends past rect.
            int left = rect.left + (rect.width() - contentWidth) / 2;
            int top = rect.top + (rect.height() - contentHeight) / 2;
            inBound.set(left, top, left + contentWidth, top + contentHeight);
        }
        else if(type == ScaleType.CENTER_CROP)
        {
            
        }
        else if(type == ScaleType.CENTER_INSIDE)
        {
            // Scales down only: e.g. 200x100 content in a 100x100 rect gives sw 2, sh 1, scale 2,
            // so 100x50 placed 25 pixels below rect.top; content no larger than rect keeps its
            // size.
            float sw =  (contentWidth * 1.0f) / rect.width();
            float sh =  (contentHeight * 1.0f) / rect.height();
            
            float scale = 1.0f;
            if(sw <= 1 && sh <= 1)
            {
                scale = 1;
            }
            else
            {
                scale = Math.max(sw, sh);
            }
            int scaleWidth = (int)(contentWidth / scale);
            int scaleHeight = (int)(contentHeight / scale);
            int left = rect.left + (rect.width() - scaleWidth) / 2;
            int top = rect.top + (rect.height() - scaleHeight) / 2;
            inBound.set(left, top, left + scaleWidth, top + scaleHeight);
        }
        else if(type == ScaleType.FIT_START)
        {
            // Scales up or down by the larger ratio so the whole content fits, centered
            // horizontally and aligned to rect.top; e.g. 50x100 in 100x100 gives s 1 and a left
            // offset of 25.
            float s =  Math.max((contentWidth * 1.0f) / rect.width(), 
                1.0f * contentHeight / rect.height());
            
            int scaleWidth = (int)(contentWidth / s);
            int left = rect.left + (rect.width() - scaleWidth) / 2;
            int top = rect.top;
            int right = left + scaleWidth;
            int bottom = top + (int)(contentHeight / s);
            inBound.set(left, top, right, bottom);
        }
        else if(type == ScaleType.FIT_END)
        {
            float s =  Math.max((contentWidth * 1.0f) / rect.width(), 
            1.0f * contentHeight / rect.height());
            
            int scaleWidth = (int)(contentWidth / s);
            int scaleHeight = (int)(contentHeight / s);
            
            int left = rect.left + (rect.width() - scaleWidth) / 2;
            // Same fit as FIT_START but aligned to rect.bottom.
            int top = rect.bottom - scaleHeight;
            inBound.set(left, top, left + scaleWidth, top + scaleHeight);
        }
        else if(type == ScaleType.FIT_CENTER)
        {
            float s =  Math.max((contentWidth * 1.0f) / rect.width(), 
                1.0f * contentHeight / rect.height());
            
            int scaleWidth = (int)(contentWidth / s);
            int scaleHeight = (int)(contentHeight / s);
            
            int left = rect.left + (rect.width() - scaleWidth) / 2;
            int top = rect.top + (rect.height() - scaleHeight) / 2;
            inBound.set(left, top, left + scaleWidth, top + scaleHeight);
        }
    }
    
    /**
     * 已知比例（ref / value1）和另一个值（value2）时，按比例计算结果。
     */
    public static int proportional(int ref, int value1, int value2)
    {
        // Computed in double and truncated toward zero; e.g. ref 30, value1 20, value2 40 gives
        // 1.5 * 40 = 60.
        return (int) (1.0 * ref / value1 * value2);
    }

    /**
     * Created on the first getTextHeight call and reused; every call overwrites its text size.
     */
    public static Paint sharedPaint = null;
    public static int getTextHeight(float textSize)
    {
        if(sharedPaint == null)
        {
            sharedPaint = new Paint();
        }
        sharedPaint.setTextSize(textSize);
        FontMetrics metrics = sharedPaint.getFontMetrics();
        // FontMetrics.top is negative above the baseline, so descent - top spans from the highest
        // glyph to the descent; it is rounded up and padded by 2 pixels.
        return (int)Math.ceil(metrics.descent - metrics.top) + 2;
    }
}
