package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.menu.PageIndicator;
import com.iflytek.inputmethod.input.view.display.menu.PanelDisplayView;
import com.iflytek.inputmethod.input.view.display.menu.SelectableListView;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ItemLayout;

/**
 * Builds the menu container chosen by type: 1 gives a selectable list, 2 a page indicator and
 * 3 a panel display.
 */
public final class MenuViewFactory extends ItemLayout {
	public final LayoutContainer createView(Context context, float width,
			float height, float scale, float widthScale, boolean forSimulate) {
		// Stays null for any other type, so callers must handle a null container.
		LayoutContainer container = null;
		if (type == 1) {
			SelectableListView listView = new SelectableListView(context);
			container = listView;
			applyView(context, container, width, height, scale, 1f, widthScale,
					forSimulate, null);
			CandidateView bkView = createItemView(background, scale, 1f,
					widthScale, forSimulate);
			if (bkView != null) {
				// The divider width is the line length times the container height.
				listView.setDivider(bkView, (int) (iconIndex * height));
				// Margins are set only when a background drawable exists. Left and right scale by
				// width, and top and bottom by height.
				if (margin != null) {
					listView.setMargin((int) (margin.left * width),
							(int) (margin.top * height),
							(int) (margin.right * width),
							(int) (margin.bottom * height));
				}
			}
		} else if (type == 3) {
			PanelDisplayView flyDisplayView = new PanelDisplayView(context);
			container = flyDisplayView;
			applyView(context, container, width, height, scale, 1f, widthScale,
					forSimulate, null);
		} else if (type == 2) {
			PageIndicator pageIndicator = new PageIndicator(context);
			container = pageIndicator;
			applyView(context, container, width, height, scale, 1f, widthScale,
					forSimulate, null);
		}
		return container;
	}
}
