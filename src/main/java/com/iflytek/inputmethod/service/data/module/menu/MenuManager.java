/*
 * Keeps a list of menu entries and passes work to a menu controller. loadData forwards straight to
 * it, and buildDisplayMenu asks it for a container and then fills that container's list view with
 * the entries. With no controller set, loadData does nothing and buildDisplayMenu returns null.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.menu.DisplayMenuContainer;
import com.iflytek.inputmethod.input.view.display.menu.SelectableListView;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

import java.util.ArrayList;

public final class MenuManager {
	private MenuController controller;
	private ArrayList<MenuEntry> entries;
	
	public MenuManager() { 
	}
	
	public final void setController(MenuController controller) {
		this.controller = controller;
	}
	
	public final void setEntries(ArrayList<MenuEntry> entries) {
		this.entries = entries;
	}
	
	/**
	 * Creates the list on first add, so entries stay null until then, or again after
	 * setEntries(null).
	 */
	public final void addEntry(MenuEntry entry) {
		if (entries == null) {
			entries = new ArrayList<MenuEntry>();
		}
		entries.add(entry);
	}
	
	public final ArrayList<MenuEntry> getEntries() {
		return entries;
	}
	
	public final void loadData(Context context,
			ViewUpdater viewUpdater, boolean useCache,
			InputViewDataSource dataSource) {
		if (controller != null) {
			controller.loadMenuData(context, viewUpdater, useCache, dataSource);
		}
	}
	
	public final DisplayMenuContainer buildDisplayMenu(
			Context context,
			float screenWidth,
			float screenHeight,
			float scale,
			boolean isVertical) {
		DisplayMenuContainer displayMenu = null;
		if (controller != null) {
			displayMenu = controller.buildDisplayMenu(context, screenWidth,
					screenHeight, scale, isVertical);
			// The controller always returns a container, so this call is safe to reach; the list
			// view is null when the controller has no view factory.
			SelectableListView listView = displayMenu.getListView();
			if (listView != null) {
				ArrayList<MenuEntry> result = entries;
				listView.getAdapter().setItems(result);
				// One column per entry: three entries give a column count of 3, and a null list
				// gives 0.
				listView.setColumnCount((result == null) ? 0 : result.size());
			}
		}
		return displayMenu;
	}
	
}
