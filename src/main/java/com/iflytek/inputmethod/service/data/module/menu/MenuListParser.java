/*
 * Builds one MenuSection: LIST gives comma-separated keys, each resolved through config task 3 to
 * a MenuItemInfo and added in order, and TYPE sets the section id.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;

/**
 * 分组信息
 * 
 */
final class MenuListParser extends AbstractParsedTask {

	private MenuSection section;

	@Override
	protected final Object finish() {
		return section;
	}

	@Override
	public final void begin() {
		section = new MenuSection();
	}

	@Override
	protected final boolean addEntry(String label, String value) {
		if (label.equalsIgnoreCase("LIST")) {
			
			// 分解所有的分组信信息
			String[] arrs = com.iflytek.common.util.basic.StringUtils.splitWithEscape(value,
                    ',');
            if (arrs != null && arrs.length != 0) {
                MenuItemInfo info;
                for (String key : arrs) {
                    // Keys that resolve to null are dropped; a LIST with no keys at all makes
                    // addEntry return false.
                    info = (MenuItemInfo) config.getObject(3, key);
                    
                    if (info != null) {
                    	section.addItem(info);
                    }
                }
            } else {
                return false;
            }
		} else if (label.equalsIgnoreCase("TYPE")) {
			// The id later becomes the section's key in StyleModuleBase.getSections, so two
			// sections with the same TYPE overwrite each other there.
			section.setId(NumberUtils.decodeInt(value));
		} else {
			return false;
		}
		return true;
	}
}
