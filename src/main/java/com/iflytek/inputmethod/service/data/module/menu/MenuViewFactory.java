package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.menu.PageIndicator;
import com.iflytek.inputmethod.input.view.display.menu.PanelDisplayView;
import com.iflytek.inputmethod.input.view.display.menu.SelectableListView;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ItemLayout;

/**
 * Builds the menu container chosen by viewStyle: 1 gives a selectable list, 2 a page indicator and
 * 3 a panel display.
 */
public final class MenuViewFactory extends ItemLayout {
	@Override
	public final LayoutContainer createView(Context context, float width,
			float height, float scale, float widthScale, boolean forSimulate) {
		// Stays null for any other viewStyle, so callers must handle a null container.
		LayoutContainer container = null;
		if (viewStyle == 1) {
			SelectableListView listView = new SelectableListView(context);
			container = listView;
			applyView(context, container, width, height, scale, 1f, widthScale,
					forSimulate, null);
			CandidateView bkView = applyDrawables(background, scale, 1f,
					widthScale, forSimulate);
			if (bkView != null) {
				// Row height is itemHeight times the container height; for example, 0.1 × 400
				// gives 40 px.
				listView.setDrawable(bkView, (int) (itemHeight * height));
				// Margins are set only when a background drawable exists. Left and right scale by
				// width, and top and bottom by height.
				if (margin != null) {
					listView.setMargin((int) (margin.left * width),
							(int) (margin.top * height),
							(int) (margin.right * width),
							(int) (margin.bottom * height));
				}
			}
		} else if (viewStyle == 3) {
			PanelDisplayView flyDisplayView = new PanelDisplayView(context);
			container = flyDisplayView;
			applyView(context, container, width, height, scale, 1f, widthScale,
					forSimulate, null);
		} else if (viewStyle == 2) {
			PageIndicator pageIndicator = new PageIndicator(context);
			container = pageIndicator;
			applyView(context, container, width, height, scale, 1f, widthScale,
					forSimulate, null);
		}
		return container;
	}
}
