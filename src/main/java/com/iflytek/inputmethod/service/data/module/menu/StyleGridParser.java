/*
 * Image parser whose prepare returns 5, chosen by StyleTypeFactory for element type 8.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.parse.element.ImageParser;

public final class StyleGridParser extends ImageParser {
	protected StyleGridParser() {
	}

	@Override
	protected final int prepare() {
		return 5;
	}
}
