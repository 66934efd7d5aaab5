package com.iflytek.inputmethod.input.view.display.item.model;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Style for the single-line Mode.FIRST layout. BubbleContainer uses its max width and line height
 * as bounds, and setBold for highlighting.
 */
public interface TextItem extends ItemStyle {

    int getBaseWidth();

    float getTextScale();

    void setBold(boolean bold);

    float getScaleFactor();

    int getTextLength();

    int getBaseHeight();

    int getLineCount();

    ArrayList<Byte> getBytes();

    Drawable getBackgroundDrawable();

    Paint getPaint(int gravity, float scale);

    int getAlign();

    int getRows();

    int getColumns();

    float getLetterSpacing();
}
