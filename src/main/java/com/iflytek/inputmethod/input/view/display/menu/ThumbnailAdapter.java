/*
 * Binds style items to the thumbnail keys of the owning ThumbnailListView. Each key has a
 * background, an icon slot and a preview slot. Binding first stores the item's layout as a string
 * key in the holder and builds the preview from the item's style factory. It then stores the key
 * state and item padding on the key's action and starts loading the pressed icon under that string
 * key. ThumbnailIconCallback installs the loaded icon, and layoutItemBounds splits the key into
 * thirds, with the icon in the middle column and the preview along the bottom third.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;

import java.util.List;

/**
 * Title: ThumbnailAdapter<br>
 * Description: 缩略适配器<br>
 */
public final class ThumbnailAdapter extends AbstractViewDataSource{

    /**
     * The owning view provides the context, transformer, background, shared tempRect and
     * iconOffset used here.
     */
    ThumbnailListView owner;
    /**
     * These are the style items, and null counts as zero keys.
     */
    private List<StyleItem> items;

    public final void setItems(List<StyleItem> data) {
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
        ThumbnailHolder holder;
        if (view != null) {
            key = (KeyButton) view;
            holder = (ThumbnailHolder) key.getTag();
        } else {
            key = new KeyButton(owner.context);
            //背景
            key.setBackground(owner.background2);
            //图标
            key.addDrawable(new MutablePair<Rect, CandidateView>(new Rect()));
            key.addDrawable(new MutablePair<Rect, CandidateView>(new Rect()));
            KeyAction action = new KeyAction();
            action.setAction(3);
            key.putAction(0, action);
            holder = new ThumbnailHolder();
            // One callback is made per key and bound to this key and holder, so rebinds reuse it.
            holder.loadCallback = new ThumbnailIconCallback(this, holder, key);
            key.setTag(holder);
        }
        StyleItem item = items.get(index);
        // A reused key changes its load key here, so a result that arrives late for the previous
        // item no longer matches in the callback.
        holder.url = String.valueOf(item.getLayout());
        CandidateViewFactory factory = item.getStyle();
        // Without a style factory, the preview slot keeps whatever it held before.
        if (factory != null) {
            MutablePair<Rect, CandidateView> preview = key.getDrawable(1);
            preview.second = factory.create(holder.url, owner.transformer);
        }
        //data
        KeyAction action = key.getAction(0);
        action.setTag(key.getState());
        // The item's padding is stored as the action's key code, next to the key state stored as
        // its tag.
        action.setKeyCode(item.getPadding());
        //启动图标加载
        item.getPressedIcon().load(holder.url, false, holder.loadCallback);
        return key;
    }

    @Override
    public final void layoutItemBounds(int index, Grid view, int left, int top, int right, int bottom) {
        KeyButton key = (KeyButton) view;
        key.setBounds(left, top, right, bottom);
        // For example, a 90x60 key gets an icon box from left+30 to left+60 horizontally and from
        // top+iconOffset to top+40 vertically. Its preview runs from top+40 to the bottom.
        int thirdWidth = key.getWidth() / 3;
        int thirdHeight = key.getHeight() / 3;

        int iconLeft = thirdWidth + key.getLeft();
        int itemTop = key.getTop();
        itemTop += owner.iconOffset;
        int iconBottom = thirdHeight * 2;
        iconBottom += key.getTop();

        MutablePair<Rect, CandidateView> digit = key.getDrawable(0);
        owner.tempRect.set(iconLeft, itemTop, iconLeft + thirdWidth, iconBottom);
        // The shared tempRect holds the box, and the icon's rect is fitted into it with
        // ScaleType.CENTER.
        LayoutUtils.scaleDrawable(digit.first, (Drawable) digit.second, ImageView.ScaleType.CENTER, owner.tempRect);
        int sliceHeight = key.getHeight() / 3;
        digit = key.getDrawable(1);
        itemTop = key.getTop();
        itemTop += sliceHeight * 2;
        digit.first.set(key.getLeft(), itemTop, key.getRight(), key.getBottom());
    }
}
