/*
 * When the main page view changes page, moves the page indicator to that index and selects the
 * first tab whose entry type equals the page's type. It then reports notices for that page with
 * the menu data. Events are ignored while the menu is not showing.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;

import java.util.List;

final class PageChangeListener implements VisibilityListener
{
    final MenuStateListener menuListener;

    PageChangeListener(MenuStateListener listener)
    {
        this.menuListener = listener;
    }

    @Override
    public final void onVisibilityChanged2(int index)
    {
        if(!this.menuListener.menuPopup.isShowing())
            return;

        this.menuListener.menuPopup.menuAdapter.setSelectedIndex(index);

        SelectableListView view = this.menuListener.menuPopup.gridMenu;
        int id = this.menuListener.menuPopup.mainList.getTypeAt(index);
        // If the adapter has no items or no tab matches, the tab selection stays as it was.
        List data = view.getAdapter().items;
        if(data != null)
        {
            for(int i = 0; i < data.size(); i++)
            {
                MenuEntry item = (MenuEntry)data.get(i);
                if(item.getType() == id)
                {
                    view.setSelectedIndex(i);
                    break;
                }
            }
        }

        this.menuListener.menuPopup.mainList.reportNotices(index, this.menuListener.menuPopup.menuData);
    }
}
