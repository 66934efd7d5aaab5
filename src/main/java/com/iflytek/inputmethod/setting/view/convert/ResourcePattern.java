/*
 * Holds a mutable name fragment and file ending; the loader selects zip entries whose names
 * contain prefix and end with suffix.
 */
package com.iflytek.inputmethod.setting.view.convert;

public final class ResourcePattern {
	public String prefix;
	public String suffix;

	public ResourcePattern(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}
}
