/*
 * Removes an entry from section 4 of the menu list when an item is selected while the popup shows.
 * It then rebuilds the list pages from the edited sections, updates the adapter count and sends a
 * display event carrying the selected item's data. Kind 0 removes the item at position from
 * section 4's items. Kind 1 scans from the end for the first item whose state is 1, removes the
 * message at position from that item's list, and drops the item once its list is empty. Other
 * kinds do nothing.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.callback.DisplayQueryAccess;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.module.menu.MenuItemListHolder;
import com.iflytek.inputmethod.service.data.module.menu.MenuStateBase;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;

import java.util.ArrayList;
import java.util.List;

/**
 *点击内容区域 删除item 
 */

final class ItemDeleteListener implements ItemSelectListener {
	final float scale;
	final DisplayQueryAccess query;
	final MenuStateListener menuState;

	ItemDeleteListener(MenuStateListener outer, float scale, DisplayQueryAccess query) {
		menuState = outer;
		this.scale = scale;
		this.query = query;
	}

	@Override
	public final void onItemSelected(int kind, int position, MessageHolder data) {
		if(menuState.menuPopup.isShowing()){
			SparseArray<StyleDataList> sections = menuState.menuPopup.mainList.getSections();
			// Only section 4 is edited, but both kinds pass the whole sections array back to
			// setSections afterwards.
			ArrayList<StyleItem> items = sections.get(4).getItems();
			switch (kind) {
			case 0:
				// For kind 0, position is an index into section 4's items.
				items.remove(position);
				menuState.menuPopup.mainList.setSections(sections, scale, query.getView());
				menuState.menuPopup.menuAdapter.setCount(menuState.menuPopup.mainList.getItemCount());
				// The action is recycled as soon as onDisplayEvent returns, so it is only valid during
				// that call.
				KeyAction action = KeyAction.obtain(14,
						-9996, 0, data);
				menuState.menuPopup.messageSink.onDisplayEvent(action);
				action.recycle();
				break;
			case 1:
				// Scanning runs backward, so removing item i does not shift the items still to be
				// visited. The inner break leaves the loop after the first match, so at most one
				// item is edited.
				for (int i = items.size() - 1; i >= 0; i--) {
					MenuStateBase msb = (MenuStateBase) items.get(i);
					if(msb.getState()==1){
						MenuItemListHolder misl = (MenuItemListHolder) msb;
						List<MessageHolder> poems = misl.getItems();
						if (poems != null && position >= 0 && position < poems.size())
							poems.remove(position);
						// An item whose message list is null or has become empty is removed from
						// section 4, even when position was out of range.
						if(poems==null || poems.size() == 0)
							items.remove(i);
						menuState.menuPopup.mainList.setSections(sections, scale, query.getView());
						menuState.menuPopup.menuAdapter.setCount(menuState.menuPopup.mainList.getItemCount());
						action = KeyAction.obtain(14,
								-9996, 0, data);
						menuState.menuPopup.messageSink.onDisplayEvent(action);
						action.recycle();
						break;
					}
				}
				break;
			}
		}
	}
}
