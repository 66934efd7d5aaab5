/*
 * Maps a style number to a new TabTitleView. 1 gives the plain tab, 2 and 3 give the
 * IndicatorTabView and CompactSubView subclasses, and any other value returns null.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.content.Context;

import com.iflytek.inputmethod.setting.base.panel.PanelView;

/**
 * 生成View的工厂类
 */
public final class TabTitleViewFactory {

	public static PanelView createTitle(Context context, int style) {
		TabTitleView view = null;
		switch (style) {
		case 1:
		    view = new TabTitleView(context);
			break;

		case 2:
		    view = new IndicatorTabView (context);
			break;
			
		case 3:
		    view = new CompactSubView (context);
			break;
			
		default:
			break;
		}
		
		return view;
	}
}
