/*
 * Styling shared by both bubble line models: colours, paints, text size, padding, gravity, line
 * height, maximum width and text. setState receives the Mode value whenever BubbleContainer
 * applies a mode.
 */
package com.iflytek.inputmethod.input.view.display.item.model;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public interface ItemStyle {

    int getUnderlineColor();

    void setState(int state);

    int getTrailingColor();

    Paint getFillPaint();

    int getTextColor();

    int getGravity();

    int[] getPadding();

    int getTextSize();

    int getMinHeight();

    Paint getTextPaint();

    int getMaxWidth();

    int getBackgroundColor();

    int getLineHeight();

    Drawable getBackground();

    String getText();

    Paint.FontMetricsInt getFontMetrics(Paint paint);
}
