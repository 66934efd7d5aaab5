/*
 * Grid that holds a page indicator and the PanelDisplayView showing the selected page's content,
 * exposed through plain setters and getters.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;

import com.iflytek.inputmethod.input.view.grid.Grid;

/**
 * 菜单面板的分页面板，用来展示各个菜单分页图标
 */
public final class MenuPanel extends Grid {
	/**
	 * Both references stay null until their setters are called.
	 */
	private PageIndicator indicator;
	private PanelDisplayView pageView;

	public MenuPanel(Context context) {
		super(context);
	}

	/**
	 * 设置菜单项指示器。
	 * 
	 * @param indicator
	 *            指示器。
	 */
	public final void setIndicator(PageIndicator indicator) {
		this.indicator = indicator;
	}

	/**
	 * 获取菜单项的指示器。
	 * 
	 * @return 项指示器。
	 */
	public final PageIndicator getIndicator() {
		return this.indicator;
	}

	/**
	 * 设置菜单子面板的视图。
	 * 
	 * @param pageView
	 *            分页内容视图。
	 */
	public final void setPageView(PanelDisplayView pageView) {
		this.pageView = pageView;
	}

	/**
	 * 获取当前的分页内容视图。
	 * 
	 * @return 分页内容视图。
	 */
	public final PanelDisplayView getPageView() {
		return this.pageView;
	}
}
