/*
 * Turns a list of SymbolData into KeyButtons for the owning CandidatePager, reading its context,
 * background, insets, transformer and gap. createView fills a new or recycled button with a text
 * drawable, a type-6 key action and a numbered label underneath; layoutItem fixes its width from
 * the text, and layoutItemBounds places and centres the text inside the pager's insets.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

import java.util.List;

public final class CandidatePagerAdapter extends AbstractViewDataSource {
    final CandidatePager owner;
    private List<SymbolData> items;

    protected CandidatePagerAdapter(CandidatePager dock) {
        this.owner = dock;
    }

    public final void setItems(List<SymbolData> newItems) {
        // Two null lists in a row skip the refresh; any other call refreshes, even when the same
        // list is passed again.
        if (this.items != null || newItems != null) {
            this.items = newItems;
            notifyRefresh();
        }
    }

    @Override
    public final Grid createView(int index, Grid view, LayoutContainer parent) {
        KeyButton button;
        // A recycled view is taken to be one built by the branch below, which gives it drawable 0
        // and action 0.
        if (view != null) {
            button = (KeyButton) view;
        } else {
            button = new KeyButton(this.owner.context);
            button.setBackground(this.owner.background2);
            DrawableAttrs drawable = new DrawableAttrs();
            drawable.copyFrom(this.owner.transformer, true);
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), drawable));
            button.putAction(0, new KeyAction());
        }
        TextDrawable textDrawable = (TextDrawable) button.getDrawable(0).second;
        // Text size is applied on every bind, so recycled buttons follow changes in the
        // transformer.
        textDrawable.setTextSize(this.owner.transformer.getTextSize());
        String text = this.items.get(index).getContent();
        textDrawable.setText(text);
        KeyAction action = button.getAction(0);
        action.setText(text);
        action.setAction(6);
        action.setExtraCode(this.items.get(index).getOffset());
        // Example: with a scroll offset of 5, item 7 is labelled "3".
        int offset = this.owner.getScrollOffset();
        DrawableAttrs bottom = (DrawableAttrs) button.getBottomIcon();
        // The label drawable is made once per button; its text size, taken from gap, is not set
        // again on recycling.
        if (bottom == null) {
            bottom = new DrawableAttrs();
            bottom.copyFrom(this.owner.transformer, true);
            bottom.setTextSize((float) this.owner.gap);
            button.setBottomIcon(bottom);
        }
        // Index label shown under the candidate, counted from the first visible item
        bottom.setText(Integer.toString((index - offset) + 1));
        return button;
    }

    @Override
    public final void layoutItem(int index, Grid view, int widthMeasureSpec, int heightMeasureSpec) {
        KeyButton button = (KeyButton) view;
        // The button's x offset is the text width plus the left and right insets; layoutItemBounds
        // uses it to cap the text width.
        button.setOffset(button.getDrawable(0).second.getIntrinsicWidth() + (this.owner.inset.left + this.owner.inset.right), 0);
    }

    @Override
    public final void layoutItemBounds(int index, Grid view, int offsetX, int offsetY, int width, int height) {
        KeyButton button = (KeyButton) view;
        button.setBounds(offsetX, offsetY, width, height);
        Rect bounds = button.getDrawable(0).first;
        // width and height act as right and bottom edges here: with offsetX 100, width 180 and
        // insets of 6, the text box spans x 106 to 174, and the text gets at most
        // min(getOffsetX(), 80) px of width, centred.
        Grid.tempRect.set(offsetX + this.owner.inset.left, offsetY + this.owner.inset.top, width - this.owner.inset.right, height - this.owner.inset.bottom);
        LayoutUtils.scaleBounds(bounds, Math.min(button.getOffsetX(), width - offsetX), height - offsetY, ImageView.ScaleType.CENTER, Grid.tempRect);
        button.layoutBottomIcon();
    }

    @Override
    public final int getViewCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
