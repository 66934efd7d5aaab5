/*
 * Parser dispatcher that substitutes menu-specific parsers for element types 8 and 1 and passes
 * every other type to the base dispatcher.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.parse.element.ParserDispatcher;
import com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser;

public final class StyleTypeFactory extends ParserDispatcher {
	protected StyleTypeFactory() {
	}

	@Override
	protected final ThemeElementParser createParser(int type) {
		// 为了支持各种特殊控件的解析
		ThemeElementParser layout;
		if (type == 8) {
			layout = new StyleGridParser();
		} else if (type == 1) {
			layout = new StyleListParser();
		} else {
			layout = super.createParser(type);
		}

		return layout;
	}
}
