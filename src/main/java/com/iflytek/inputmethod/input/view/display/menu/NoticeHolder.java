/*
 * Holds per-row state for a notice row: the container, its text and close keys, the row's current
 * index and the close key's listener. It is stored as the container's tag so the row can be
 * reused.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

/**
 * Title: NoticeHolder<br>
 * Description: 消息提醒<br>
 */
final class NoticeHolder {

    final MenuItemView owner;
    //container
    LayoutContainer container;
    KeyButton textView;
    KeyButton iconView;
    int position;
    TouchEventListener touchListener;

    NoticeHolder(MenuItemView owner) {
        this.owner = owner;
    }
}
