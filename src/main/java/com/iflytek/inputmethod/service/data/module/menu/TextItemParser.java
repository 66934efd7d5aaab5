/*
 * Builds one MenuEntry from label/value entries: TYPE is decoded as an integer into the entry type
 * and TEXT becomes its title, while any other label returns false. begin must run first, because
 * it creates the entry that addEntry fills and finish returns.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;

/**
 * 描述一个点击按钮
 * 
 */
public final class TextItemParser extends BaseTask {

	private MenuEntry entry;

	protected TextItemParser() {
	}

	@Override
	protected final Object finish() {
		return entry;
	}

	@Override
	protected final void begin() {
		entry = new MenuEntry();
	}

	@Override
	protected final boolean addEntry(String label, String value) {

		if (label.equalsIgnoreCase("TYPE")) {
			entry.setType(NumberUtils.decodeInt(value));
		} else if (label.equalsIgnoreCase("TEXT")) {
			entry.setTitle(value);
		} else {
			return false;
		}

		return true;
	}
}
