/*
 * Handles the asynchronous load of menu sections for the popup, dropping results for another menu
 * type or results that arrive once the popup is no longer showing. Otherwise it fills the main
 * list with the tab grid's page entries, the grid size from the display access, and the new
 * sections. It then moves to the page of the type the display access reports. Finally it marks
 * each tab entry selected when any item in its section is selected, and refreshes the tab grid.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.callback.DisplayQueryAccess;
import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;

import java.util.List;

/** 
 * 菜单面板异步消息回调逻辑。
 */
final class MenuResultCallback implements DataLoadCallback {
	final MenuPopup menuPopup;

	MenuResultCallback(MenuPopup menuPopup) {
		this.menuPopup = menuPopup;
	}

	@Override
	public final void onResult(int type, boolean need, Object object) {
		@SuppressWarnings("unchecked")
		SparseArray<StyleDataList> sections = (SparseArray<StyleDataList>) object;
		if (menuPopup.menuType != type || sections == null)
			return;
		if (menuPopup.popupWindow == null || !menuPopup.popupWindow.isShowing())
			return;

		final DisplayQueryAccess dqa = menuPopup.settingsManager.getDisplayAccess();
		final int[] keys = new int[2];
		// setKeys fills keys, which are then passed to setGridSize as rows at index 0 and columns
		// at index 1.
		dqa.setKeys(keys);

		float scale = menuPopup.metrics.getScale();
		@SuppressWarnings("unchecked")
		List<MenuEntry> pages = ((SuperscriptItemAdapter) menuPopup.gridMenu
				.getAdapter()).items;
		menuPopup.mainList.setPages(pages);
		menuPopup.mainList.setGridSize(keys[0], keys[1]);
		menuPopup.mainList.setSections(sections, scale, dqa.getView());
		menuPopup.menuAdapter.setCount(menuPopup.mainList.getItemCount());
		final int selected = dqa.getItemType(type);
		// A type with no page gives -1, and the current page is left as it is.
		int position = menuPopup.mainList.indexOfType(selected);

		if (position >= 0) {
			// If the target is already selected, setCurrentPage is skipped and only the
			// visibility listener is told.
			if (position == menuPopup.mainList.getSelectedIndex()) {
				VisibilityListener references = menuPopup.mainList
						.getVisibilityListener();
				if (references != null)
					references.onVisibilityChanged2(position);
			} else {
				menuPopup.mainList.setCurrentPage(position, false);
			}
		}

		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				MenuEntry entry = pages.get(i);
				StyleDataList details = sections.get(entry.getType());
				// For menu type 1, the loop stops at the first entry of type 4, so that entry and
				// every later one keep their previous selected flag.
				if (menuPopup.menuType == 1
						&& entry.getType() == 4)
					break;

				// Every entry type reached here must have a section in sections, because details
				// is used without a null check.
				List<StyleItem> subList = details.getItems();
				if (subList != null) {
					// An entry is selected when at least one item in its section is selected. For
					// example, items [false, true] mark it, and an empty list clears it.
					boolean selectedItem = false;
					for (int j = 0; j < subList.size(); j++) {
						StyleItem item = subList.get(j);
						if (item.isSelected()) {
							selectedItem = true;
							break;
						}
					}

					entry.setSelected(selectedItem);
				}
			}
		}

		((SuperscriptItemAdapter) menuPopup.gridMenu.getAdapter()).notifyRefresh();
	}
}
