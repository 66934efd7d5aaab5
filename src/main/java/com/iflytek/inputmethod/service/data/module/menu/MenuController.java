/*
 * Drives two optional menu parts, a style group and a menu view factory, and either may be unset,
 * in which case its step is skipped. loadMenuData hands both the same context, updater, cache flag
 * and data source. buildDisplayMenu puts the style group's view into a new container as the panel
 * and the factory's view as the list.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.menu.DisplayMenuContainer;
import com.iflytek.inputmethod.input.view.display.menu.SelectableListView;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public final class MenuController {

	private StyleGroup renderer;
	private MenuViewFactory viewFactory;
	
	public MenuController() {
	}
	
	public final void setRenderer(StyleGroup renderer) {
		this.renderer = renderer;
	}
	
	public final void setViewFactory(MenuViewFactory viewFactory) {
		this.viewFactory = viewFactory;
	}
	
	public final void loadMenuData(Context context,
			ViewUpdater viewUpdater,
			boolean useCache,
			InputViewDataSource viewDataSource) {
		if (viewFactory != null) {
			// The factory is always given a scale of 1.0 here, whatever scale the caller uses
			// elsewhere.
			viewFactory.applyLayout(context, viewUpdater, useCache, viewDataSource, 1.0f);
		}
		if (renderer != null) {
			renderer.applyStyle(context, viewUpdater, useCache, viewDataSource);
		}
	}
	
	public final DisplayMenuContainer buildDisplayMenu(
			Context context,
			float screenWidth,
			float screenHeight,
			float scale,
			boolean isVertical) {
		// A container is returned even when both parts are unset, with nothing placed in it.
		DisplayMenuContainer displayMenu = new DisplayMenuContainer();
		if (renderer != null) {
			displayMenu.setPanel(renderer.createView(context, screenWidth, screenHeight,
					scale, isVertical));
		}
		if (viewFactory != null) {
			// The factory must be of type 1, which builds a SelectableListView; types 2 and 3
			// build other containers and the cast then throws ClassCastException, while any other
			// type gives null, which the cast lets through.
			displayMenu.setListView((SelectableListView)viewFactory.createView(context, screenWidth,
					screenHeight, 1f, scale, isVertical));
		}
		return displayMenu;
	}
	
}
