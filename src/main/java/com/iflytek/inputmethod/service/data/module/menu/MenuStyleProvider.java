/*
 * Contract for menu style lookups, implemented by MenuStyleManager: sections and tabs per style
 * number, menu controllers per type, parsed elements by section name, the theme icon, and reload.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.util.SparseArray;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.IconElement;

import java.util.ArrayList;

/**
 * 菜单样式提供
 * 
 */
public interface MenuStyleProvider {
	SparseArray<MenuSection> getSections(int style);
	MenuController createMenu(int type);
	BaseElement loadPath(String path);
	ArrayList<MenuEntry> getTabs(int style);
	IconElement getThemeStyle();
	void reload();
}
