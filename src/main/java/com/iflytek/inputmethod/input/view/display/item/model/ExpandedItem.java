/*
 * Model of the expanded bubble: candidates, background, overlay and cursor drawables, item width,
 * row height and offset. BubbleContainer derives handle and cursor bounds from it.
 */
package com.iflytek.inputmethod.input.view.display.item.model;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.input.view.display.bubble.data.CandidateInfo;

import java.util.ArrayList;

public interface ExpandedItem extends ItemStyle {

    void setOffset(int offset);

    ArrayList<CandidateInfo> getCandidates();

    Drawable getBackDrawable();

    Drawable getOverlayDrawable();

    int getItemWidth();

    Drawable getCursorDrawable();

    int getOffset();

    int getRowHeight();

    void refresh();
}
