/*
 * Menu state that also carries a list of message holders; setItems keeps the given list itself, so
 * later changes by the caller show through getItems.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.adapter.MessageHolder;

import java.util.List;

public final class MenuItemListHolder extends MenuStateBase {
    private List<MessageHolder> items;

    public final void setItems(List<MessageHolder> mItems) {
        this.items = mItems;
    }

    public final List<MessageHolder> getItems() {
        return this.items;
    }
}
