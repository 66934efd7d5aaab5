package com.iflytek.inputmethod.input.view.display.item.model;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Style and metrics source for one displayed item. BubbleContainer calls setState with a Mode
 * value before it reads gravity and line height.
 */
public interface ItemStyle {

    int getPaddingLeft();

    void setState(int state);

    int getPaddingRight();

    Paint getFillPaint();

    int getPaddingTop();

    int getGravity();

    int[] getPadding();

    int getMinWidth();

    int getMinHeight();

    Paint getTextPaint();

    int getMaxWidth();

    int getTextSize();

    int getLineHeight();

    Drawable getBackground();

    String getLabel();

    Paint.FontMetricsInt getFontMetrics(Paint paint);
}
