/*
 * State image parser whose prepare returns 5, chosen by StyleTypeFactory for element type 1.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.parse.element.StateImageParser;

public final class StyleListParser extends StateImageParser {
	protected StyleListParser() {
	}

	@Override
	protected final int prepare() {
		return 5;
	}
}
