/*
 * When the selection in the menu's tab list moves, reports the selected entry's type, together
 * with the menu type, to the popup's InputCallback as a KeyAction.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.ItemUpdateListener;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;

final class ItemActionListener implements ItemUpdateListener
{
    final MenuStateListener menuListener;

    ItemActionListener(MenuStateListener listener)
    {
        this.menuListener = listener;
    }

    @Override
    public final void onItemUpdate(LayoutContainer parent, int index)
    {
        // Selection events that arrive after the menu has closed are dropped.
        if(!this.menuListener.menuPopup.isShowing())
            return;

        MenuEntry item = (MenuEntry)((SelectableListView)parent).getItem(index);
        KeyAction action = KeyAction.obtain(14, -9998, this.menuListener.menuPopup.menuType, Integer.valueOf(item.getType()));
        this.menuListener.menuPopup.messageSink.onDisplayEvent(action);
        // The action is recycled once delivered, so the sink cannot rely on it afterwards.
        action.recycle();
    }
}
