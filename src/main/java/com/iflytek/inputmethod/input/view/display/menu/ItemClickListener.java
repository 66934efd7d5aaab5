/*
 * Clicking an entry in the menu's tab list turns the main paged view to the page that holds that
 * entry's type. Clicks are ignored while the menu is not showing.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;

final class ItemClickListener implements com.iflytek.inputmethod.input.view.adapter.ItemClickListener
{
    final MenuStateListener menuListener;

    ItemClickListener(MenuStateListener listener)
    {
        this.menuListener = listener;
    }

    @Override
    public final void onItemClick(LayoutContainer parent, int index)
    {
        if(!this.menuListener.menuPopup.isShowing())
            return;

        MenuEntry item = (MenuEntry)((SelectableListView)parent).getItem(index);
        PanelDisplayView view = this.menuListener.menuPopup.mainList;
        // indexOfType maps the entry type to the page index passed to setCurrentPage.
        view.setCurrentPage(view.indexOfType(item.getType()), true);
    }
}
