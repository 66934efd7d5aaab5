/*
 * Item layout parser that starts each parse with a new MenuViewFactory and whose getTask returns
 * 4.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.layout.ItemLayoutParser;

/**
 * 样式Bar解析
 * 
 */
public final class StyleBarParser extends ItemLayoutParser {
	protected StyleBarParser() {
	}

	@Override
	protected final int getTask() {
		return 4;
	}

	@Override
	public final void begin() {
		layout = new MenuViewFactory();
	}
}
