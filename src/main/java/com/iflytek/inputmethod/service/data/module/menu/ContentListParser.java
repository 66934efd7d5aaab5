/*
 * Collects tab entries for a menu: for a CONTENT label the value is split on commas, honouring
 * escapes, and each key is resolved through config task 5 to a MenuEntry that is appended in
 * order.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.common.cache.task.AbstractParsedTask;

import java.util.ArrayList;

/**
 * tab按钮读取器
 * 
 */
public final class ContentListParser extends AbstractParsedTask {

	private ArrayList<MenuEntry> entries;

	protected ContentListParser() {
	}

	@Override
	protected final Object finish() {
		return entries;
	}

	@Override
	public final void begin() {
		entries = new ArrayList<MenuEntry>();
	}

	@Override
	protected final boolean addEntry(String label, String value) {
		if (label.equalsIgnoreCase("CONTENT")) {
			
			// 获取所有的Tab字符串信息
            String[] arrs = com.iflytek.common.util.basic.StringUtils.splitWithEscape(value,
                    ',');
            if (arrs != null && arrs.length != 0) {
                MenuEntry entry;
                for (String key : arrs) {
                    // Keys that resolve to null are skipped, so the list can be shorter than the
                    // key count.
                    entry = (MenuEntry) config.getObject(5, key);
                    if (entry != null) {
                    	entries.add(entry);
                    }
                }
            } else {
                // An empty split result is rejected in the same way as an unknown label.
                return false;
            }
		} else {
			return false;
		}

		return true;
	}
}
