package com.iflytek.inputmethod.input.view.display.menu;

/**
 * 菜单面板显示视图的容器界面。主要包括下面两个组件：
 * <UL>
 * <LI>分页面板：用来显示各个分页。</LI>
 * <LI>菜单面板视图：用来显示选中分页的内容。</LI>
 * </UL>
 */
public final class DisplayMenuContainer {
	/**
	 * Holds the page panel and the content list. Both are null until set, and the getters return
	 * whatever was set last.
	 */
	private MenuPanel panel;
	private SelectableListView listView;

	/**
	 * 设置当前的分页面板。
	 * 
	 * @param panel
	 *            分页面板。
	 */
	public final void setPanel(MenuPanel panel) {
		this.panel = panel;
	}

	/**
	 * 获取当前的分页面板。
	 * 
	 * @return 分页面板。
	 */
	public final MenuPanel getPanel() {
		return this.panel;
	}

	/**
	 * 设置菜单子面板的视图。
	 * 
	 * @param listView
	 *            分页内容视图。
	 */
	public final void setListView(SelectableListView listView) {
		this.listView = listView;
	}

	/**
	 * 获取当前的分页内容视图。
	 * 
	 * @return 分页内容视图。
	 */
	public final SelectableListView getListView() {
		return this.listView;
	}
}
