/*
 * Single-line bubble model adding a selection range and widths, cursor position, text widths, an
 * error icon and a fade paint chosen by side and x; BubbleContainer.setHighlighted drives setBold.
 */
package com.iflytek.inputmethod.input.view.display.item.model;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public interface TextItem extends ItemStyle {

    int getSelectionStart();

    float getFirstWidth();

    void setBold(boolean bold);

    float getSelectionWidth();

    int getSelectionEnd();

    int getContainerWidth();

    int getTextWidth();

    ArrayList<Byte> getBytes();

    Drawable getErrorIcon();

    Paint getFadePaint(int side, float x);

    int getErrorIconHeight();

    int getErrorIconWidth();

    int getTotalWidth();

    float getCursorX();
}
