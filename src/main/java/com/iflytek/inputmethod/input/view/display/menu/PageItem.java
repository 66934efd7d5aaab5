package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.service.data.module.menu.MenuItemListHolder;

/**
 * One page of the menu panel. kind 0 is a slice [startIndex, startIndex + count) of the payload list,
 * 1 a text card, 2 a notice list, 3 an empty notice page. The view built for it is kept for reuse.
 */
final class PageItem {
    final int menuType;
    final int kind;
    final int startIndex;
    final int count;
    final Object payload;
    MenuItemListHolder listHolder;
    Grid view;

    PageItem(int menuType, int kind, int startIndex, int count, Object payload) {
        this.menuType = menuType;
        this.kind = kind;
        this.startIndex = startIndex;
        this.count = count;
        this.payload = payload;
    }
}
