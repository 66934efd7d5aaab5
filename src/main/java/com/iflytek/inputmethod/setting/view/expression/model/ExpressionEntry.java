/*
 * Immutable record of a name, a URL and the ConvertorType it came from, set once by the
 * constructor and only readable afterward.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import com.iflytek.inputmethod.setting.view.convert.ConvertorType;

public final class ExpressionEntry {
	private ConvertorType source;
	private String url;
	private String name;

	public ExpressionEntry(String name, String url, ConvertorType source) {
		this.name = name;
		this.url = url;
		this.source = source;
	}

	public final String getName() {
		return name;
	}

	public final String getUrl() {
		return url;
	}

	public final ConvertorType getSource() {
		return source;
	}
}
