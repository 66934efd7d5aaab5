/*
 * Static helpers for drawing on an Android Canvas and for fitting text. They draw a Drawable or
 * Bitmap, fill a rectangle, center a string in a box, wrap text into lines by pixel width, shrink
 * a Paint's text size until the wrapped text fits a line count, and recolor Drawables with color
 * filters. Both fitting methods drive countTextLines, which refills the caller's list with the
 * wrapping at the Paint's current size, so afterwards the list holds the wrapping from the last
 * size measured. tintDrawable rewrites one static value array and ColorMatrix on every non-zero
 * tint, so that state is shared by all calls.
 */
package com.iflytek.common.util.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * [说明]Draw工具类，封装一些常用的绘制操作
 * 
 */
public final class DrawUtils
{
    /**
     * A 4x5 color matrix in row order R, G, B, A, with the fifth column as an additive offset.
     * Every color multiplier is 0 and the alpha row passes source alpha through. Once tintDrawable
     * writes offsets into indices 4, 9 and 14, each pixel's RGB becomes that fixed color and its
     * alpha is kept.
     */
    private static float[] colorMatrixValues = new float[] {
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 1, 0,
    };

    /**
     * Created lazily on the first non-zero tint and reused after that; tintDrawable overwrites its
     * values from colorMatrixValues each time.
     */
    private static ColorMatrix colorMatrix;

    /**
     * [说明]绘制一个Drawable
     * 
     * @param canvas 要绘制到的画布
     * @param drawable 要绘制的drawable
     * @param bounds 要绘制到的区域
     * @param a 要绘制的透明度
     * @return 是否绘制成功
     */
    public static boolean drawDrawable(
        Canvas canvas,
        Drawable drawable,
        Rect bounds,
        int a)
    {
        // A null bounds draws nothing and returns false.
        boolean drawed = false;

        // 绘制drawable
        if (null != bounds)
        {
            // The Rect's right and bottom are passed as the third and fourth values, which
            // drawDrawableInBounds uses as edges, not as width and height.
            drawed = drawDrawableInBounds(
                canvas,
                drawable,
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.bottom,
                a);
        }

        return drawed;
    }

    /**
     * [说明]将Drawable画在指定的区域内，若Drawable为空，则忽略
     * 
     * @param canvas 绘制的目标Canvas
     * @param drawable 要绘制的Drawable
     * @param x drawable绘制区域的左边界
     * @param y drawable绘制区域的上边界
     * @param w drawable绘制区域的右边界
     * @param h drawable绘制区域的下边界
     * @param a drawable绘制的透明度，小于0时不透明
     * @return 是否绘制成功
     */
    public static boolean drawDrawableInBounds(
        Canvas canvas,
        Drawable drawable,
        int x,
        int y,
        int w,
        int h,
        int a)
    {
        boolean drawed = false;

        if (null != drawable)
        {
            // 设置透明度
            if (a >= 0)
            {
                // The alpha stays set on the Drawable after the call, so later draws of the same
                // instance use it too.
                drawable.setAlpha(a);
            }
            else
            {
                // Any negative alpha means fully opaque; for example, -1 draws at 255.
                drawable.setAlpha(255);
            }

            // 绘制drawable
            drawable.setBounds(x, y, w, h);
            // setBounds must come before draw, because a Drawable draws into the bounds it last
            // received.
            drawable.draw(canvas);

            drawed = true;
        }

        return drawed;
    }

    /**
     * [说明]按区域全图绘制指定的bitmap
     * 
     * @param canvas 绘制的目标Canvas
     * @param paint 画笔
     * @param bitmap 要绘制的Bitmap
     */
    public static void drawBitmapFull(Canvas canvas, Paint paint, Bitmap bitmap)
    {
        // Draws at the canvas origin at the Bitmap's own pixel size, with no scaling to any area.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * [说明]在指定的区域内绘制一个实体矩形，若颜色为0，则忽略
     * 
     * @param canvas 绘制目标Canvas
     * @param paint 画笔
     * @param color 矩形的颜色
     * @param l 矩形区域的左
     * @param t 矩形区域的上
     * @param r 矩形区域的右
     * @param b 矩形区域的下
     * @return 是否绘制成功
     */
    public static boolean fillRect(
        Canvas canvas,
        Paint paint,
        int color,
        float l,
        float t,
        float r,
        float b)
    {
        // A color of 0 is fully transparent black, so it is skipped and false is returned; any
        // other value is drawn.
        boolean drawed = false;

        // 绘制矩形
        if (0 != color)
        {
            paint.setAlpha(255);
            paint.setColor(color);
            // The color and FILL style stay set on the caller's Paint after this call.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(
                l,
                t,
                r,
                b,
                paint);

            drawed = true;
        }

        return drawed;
    }

    /**
     * [说明]在画布指定的区域内绘制支持特定左右对齐方式的文字
     * 
     * @param canvas 绘制目标Canvas
     * @param paint 文字画笔
     * @param text 要绘制的文字内容
     * @param textBounds 文字区域
     */
    public static void drawTextAligned(
        Canvas canvas,
        Paint paint,
        final String text,
        RectF textBounds)
    {
        // align is set to CENTER here, so the text is centered horizontally in textBounds.
        int align = TextAlign.CENTER;
        Paint.FontMetrics fm = paint == null ? null : paint.getFontMetrics();

        // Null or empty text draws nothing.
        if (null != text && 0 != text.length())
        {
            // ft is the full font box height, from the lowest descent (bottom) up to the highest
            // ascent (top, which is negative).
            float ft = fm.bottom - fm.top;
            // Centers the font box in the bounds, then subtracts the negative top to reach the
            // baseline. For example, top 0, height 50, fm.top -20 and fm.bottom 5 give ft 25 and y
            // = 0 + 12.5 + 20 = 32.5.
            float y = textBounds.top + (textBounds.height() - ft) / 2 - fm.top;
            float x = 0;

            if (align == TextAlign.LEFT)
            {
                x = 0;
            }
            else
            {
                // 测量整个字符串的宽度
                float bl = paint.measureText(text);
                // x is relative to textBounds.left, which is added when drawing. For example,
                // width 100 and text width 60 give x 20.
                float nw = textBounds.width();

                if (align == TextAlign.RIGHT)
                {
                    // 靠右
                    x = nw - bl;
                }
                else
                {
                    // 居中
                    x = (nw - bl) / 2;
                }
            }

            // 绘制整个字符串
            canvas.drawText(text, x + textBounds.left, y, paint);
        }
    }

    /**
     * [说明]通过二分法调整字体大小，以达到能显示完整字符串的最佳字体大小
     * 
     * @param paint 画笔
     * @param text 要显示的字符串
     * @param lines 存放每一行字符串的数组
     * @param width 显示区域的宽度
     * @param heightLine 显示区域内的行数
     */
    public static void fitTextSize(
        Paint paint,
        final String text,
        ArrayList<String> lines,
        final int width,
        final int heightLine)
    {
        // An early return leaves both the Paint and lines unchanged.
        if (text == null || lines == null || 0 == text.length())
            return;

        int size = 1; // 默认的文字大小
        int curSize = 0;
        // The Paint's current size, truncated to int, is the upper bound and the first size tried;
        // a size of 0 or less leaves everything untouched.
        int high = (int)paint.getTextSize();

        if (high > 0)
        {
            // 测量整个字符串的宽度，若不大于区域宽度，则采用默认文字大小
            paint.setTextSize(high);
            // If the text wraps into at most heightLine lines at the current size, that size is
            // kept and lines holds that wrapping.
            curSize = countTextLines(
                paint,
                text,
                width,
                lines);

            // 采用二分法查找
            if (curSize > heightLine)
            {
                // In the search, high is always a size that needs too many lines and low is a size
                // (or the floor 1) that fits; it stops when they are adjacent. For example,
                // starting from 40: mid 20 fits (low 20), mid 30 overflows (high 30), mid 25 is
                // next, and so on until low + 1 == high.
                int low = 1;
                while (low + 1 < high)
                {
                    int mid = (low + high) / 2;

                    // 测试字符串的高度
                    paint.setTextSize(mid);
                    curSize = countTextLines(
                        paint,
                        text,
                        width,
                        lines);

                    if (curSize > heightLine)
                    {
                        // 超过高度
                        high = mid;
                    }
                    else
                    {
                        // 不到高度
                        low = mid;
                        // size remembers the largest fitting midpoint; if no midpoint fits, it
                        // stays at 1.
                        size = mid;
                    }
                }

                // 最后一次测量超出行数时，恢复为可容纳的字体大小
                if (curSize > heightLine)
                {
                    // Needed only when the final midpoint overflowed, since a fitting last
                    // midpoint is already set on the Paint.
                    paint.setTextSize(size);
                }
            }
        }
    }

    /**
     * [说明]在给定的两个字体大小之间通过二分法调整字体大小，以达到能显示完整字符串的最佳字体大小
     * 
     * @param paint 画笔
     * @param text 要显示的字符串
     * @param lines 存放每一行字符串的数组
     * @param width 显示区域的宽度
     * @param lowSize 首先尝试的字体大小
     * @param highSize 首选字体大小放不下时尝试的字体大小
     * @param heightLine 显示区域内的行数
     */
    public static void fitTextSizeInRange(
        Paint paint,
        final String text,
        ArrayList<String> lines,
        final int width,
        final float lowSize,
        final float highSize,
        final int heightLine)
    {
        // An early return leaves both the Paint and lines unchanged.
        if (text == null || lines == null || 0 == text.length())
            return;

        int curSize = 0;
        // Only checked for being positive; the search is bounded by lowSize and highSize, not by
        // this value.
        int defaultSize = (int)paint.getTextSize();

        if (defaultSize <= 0)
            return;

        // 先用lowSize测量
        paint.setTextSize(lowSize);
        // lowSize is the preferred size; if its wrapping fits in heightLine lines, the Paint keeps
        // lowSize and the method ends.
        curSize = countTextLines(
            paint,
            text,
            width,
            lines);

        // 范围内循环
        if (curSize > heightLine)
        {
            // 再用highSize测量
            paint.setTextSize(highSize);

            // The count at highSize is not stored, so curSize still holds the overflowing lowSize
            // count. If highSize also overflows, the Paint is left at highSize.
            if (countTextLines(
                paint,
                text,
                width,
                lines) <= heightLine)
            {
                int high = (int)highSize;
                int low = (int)lowSize;

                // The search expects highSize below lowSize: fitBound starts at the fitting
                // highSize and low at the overflowing lowSize. Both are truncated to int, so 20.5
                // becomes 20.
                int fitBound = high;
                int size = high;

                // 采用二分法查找
                while (fitBound + 1 < low)
                {
                    // For example, lowSize 30 and highSize 20: mid 25 fits (fitBound 25), mid 27
                    // overflows (low 27), and mid 26 decides the result, after which the bounds
                    // are adjacent.
                    int mid = (fitBound + low) / 2;

                    // 测试字符串的高度
                    paint.setTextSize(mid);
                    curSize = countTextLines(
                        paint,
                        text,
                        width,
                        lines);

                    if (curSize <= heightLine)
                    {
                        // 不到高度
                        fitBound = mid;
                        size = mid;
                    }
                    else
                    {
                        // 超过高度
                        low = mid;
                    }
                }

                // 最后一次测量超出行数时，恢复为可容纳的字体大小
                if (curSize > heightLine)
                {
                    // When the two sizes differ by at most 1, the loop is skipped and curSize is
                    // the lowSize count, so this re-applies highSize.
                    paint.setTextSize(size);
                }
            }
        }
    }

    /**
     * [说明]按区域宽度将字符串折行，折行后的各行存入lines
     * 
     * @param paint 文字画笔
     * @param text 要折行的文字内容
     * @param lines 用于存放折行后的字符串数组
     * @param width 绘制文字的区域宽度
     * @return 折行后的行数
     */
    private static int countTextLines(
        Paint paint,
        final String text,
        final float width,
        ArrayList<String> lines)
    {
        // lines is cleared below, so it holds only this call's wrapping and the returned count
        // equals its size.
        int textLength = text.length();

        // 清理历史数据
        lines.clear();

        int curTextLength = textLength;
        String curString = text;

        while (curTextLength > 0)
        {
            // 判断字符串的宽度是否超出了区域宽度
            int measureCount = curString.length();

            // Greedy wrapping: each line starts as all the remaining text and drops one trailing
            // character at a time until it fits the width.
            String measureString = curString;

            // A line never shrinks below one character, so a character wider than width still gets
            // its own line and each pass uses up at least one character; this is what makes the
            // outer loop end.
            while (true)
            {
                // 该字符串达到最小长度了，不能再继续收缩
                if (measureCount <= 1)
                    break;

                // 测量该字符串（宽+0.5像素偏差）
                if (paint.measureText(measureString) <= width + 0.5)
                    break;

                // For example, "abcdef" where four characters fit gives "abcd" and then "ef". Each
                // dropped character costs one more measureText call.
                measureCount--;
                measureString = curString.substring(
                    0,
                    measureCount);
                if (!TextUtils.isEmpty(null))
                {
                    measureString = measureString.concat(null);
                }
            }

            lines.add(measureString);
            // Removes the consumed characters; curTextLength tracks the remaining length so the
            // substring end stays in range.
            curString = curString.substring(measureCount, curTextLength);

            curTextLength -= measureCount;
        }

        return lines.size();
    }

    /**
     * 将drawable换成颜色
     * 
     * @param drawable 要着色的drawable
     * @param color 目标颜色，为0时清除颜色过滤
     */
    public static void tintDrawable(Drawable drawable, int color)
    {
        // adjust drawable
        if (null != drawable)
        {
            // Color 0 clears any filter instead of tinting.
            if (0 != color)
            {
                // Only the RGB of color is used; its alpha is ignored, and the Drawable keeps its
                // own per-pixel alpha.
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);

                if (null == colorMatrix)
                {
                    colorMatrix = new ColorMatrix();
                }

                // For example, color 0xFF3366CC writes offsets 51, 102 and 204, so every pixel
                // becomes that RGB.
                colorMatrixValues[4] = r;
                colorMatrixValues[9] = g;
                colorMatrixValues[14] = b;

                colorMatrix.set(colorMatrixValues);
                // A new filter object is created on each call from the shared matrix.
                drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            else
            {
                drawable.setColorFilter(null);
            }
        }
    }

    /**
     * 色彩加深，各通道减30，结果为负时取30
     * 
     * @param color 原颜色
     * @return 加深后的颜色
     */
    public static int darkenColor(int color)
    {
        // The unsigned shift keeps alpha in 0 to 255 without sign extension.
        int a = color >>> 24;
        // Each channel drops by 30, and a result below zero is set to 30. For example, 0x80 (128)
        // gives 98, while 0x14 (20) gives -10 and ends at 30. Results stay within 0 to 225, so
        // recombining needs no masking.
        int r = (color >> 16 & 0xFF) - 30;
        int g = (color >> 8 & 0xFF) - 30;
        int b = (color & 0xFF) - 30;

        if (r < 0)
        {
            r = 30;
        }

        if (g < 0)
        {
            g = 30;
        }

        if (b < 0)
        {
            b = 30;
        }

        return ((a << 24) | (r << 16) | (g << 8) | (b << 0));
    }

    /**
     * MULTIPLY with the opaque gray scales each color channel by 0x88/0xFF, about 0.53, and keeps
     * alpha; for example, white becomes 0x888888 and black stays black.
     */
    public static void toGrayDrawable(Drawable d)
    {
        if (null != d)
        {
            d.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
        }
    }
}
