/*
 * Binds menu entries to the keys of a SelectableListView. Each key shows the entry title, is
 * locked when its index equals the view's selected index, and shows the superscript as its top
 * icon when the entry reports itself selected. Keys are built once with a text drawable in slot 0
 * and a background in slot 1, then reused. Each key's tag is the entry index, which the view's
 * touch handler reports. layoutItemBounds gives the text the whole key and insets the background
 * by the view's spacing at the outer edges.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;

import java.util.ArrayList;

/**
 * Title: SuperscriptItemAdapter<br>
 * Description: 可点选列表<br>
 */
public final class SuperscriptItemAdapter extends AbstractViewDataSource{

    final SelectableListView owner;
    /**
     * These are the entries, and null counts as zero keys.
     */
    ArrayList<MenuEntry> items;
    //角标
    CandidateView superscript;

    public SuperscriptItemAdapter(SelectableListView view) {
        owner = view;
    }

    public final void setItems(ArrayList<MenuEntry> data) {
        items = data;
        notifyRefresh();
    }

    @Override
    public final int getViewCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Grid createView(int index, Grid view, LayoutContainer parent) {
        KeyButton key;
        if (view != null) {
            key = (KeyButton) view;
        } else {
            key = new KeyButton(owner.context);
            //文字
            DrawableAttrs digit = new DrawableAttrs();
            digit.applyStyle(owner.transformer, true);
            MutablePair<Rect, CandidateView> drawableItem = new MutablePair<Rect, CandidateView>(new Rect(), digit);
            key.addDrawable(drawableItem);
            // All keys share the owning view as their touch listener, which reads the index tag
            // set below.
            key.setTouchListener(owner);
            //背景
            key.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), owner.background2));
        }
        MenuEntry item = items.get(index);
        TextDrawable text = (TextDrawable) key.getFirstDrawable().second;
        // The text size is reapplied on every bind so reused keys follow the transformer's current
        // size.
        text.setTextSize(owner.transformer.getTextSize());
        text.setText(item.getTitle());
        key.setTag(index);
        // A reused key may have been locked for another index, so both branches reset it.
        if (index == owner.selectedIndex) {
            key.setLocked(true);
        } else {
            key.setLocked(false);
        }
        if (item.isSelected()) {
            key.setTopIcon(superscript);
        } else {
            key.setTopIcon(null);
        }
        return key;
    }

    @Override
    public final void layoutItemBounds(int index, Grid view, int left, int top, int right, int bottom) {
        KeyButton key = (KeyButton) view;
        key.setBounds(left, top, right, bottom);
        MutablePair<Rect, CandidateView> text = key.getDrawable(0);
        text.first.set(left, top, right, bottom);
        MutablePair<Rect, CandidateView> digit = key.getDrawable(1);
        // Selectable lists inset the background from the top, and other lists from the bottom. The
        // first key is also inset on the left and the last on the right. With a single entry, only
        // the first-key branch applies. For example, spacing 4 on the first key of a selectable
        // list gives left+4 and top+4.
        if (owner.selectable) {
            if (index == 0) {
                digit.first.set(left + owner.spacing, top + owner.spacing, right, bottom);
            } else if (index == getViewCount() - 1) {
                digit.first.set(left, top + owner.spacing, right - owner.spacing, bottom);
            } else {
                digit.first.set(left, top + owner.spacing, right, bottom);
            }
        } else {
            if (index == 0) {
                digit.first.set(left + owner.spacing, top, right, bottom - owner.spacing);
            } else if (index == getViewCount() - 1) {
                digit.first.set(left, top, right - owner.spacing, bottom - owner.spacing);
            } else {
                digit.first.set(left, top, right, bottom - owner.spacing);
            }
        }
        // The top icon is positioned after the key's bounds are set.
        key.layoutTopIcon();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }
}
