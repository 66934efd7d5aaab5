/*
 * Fills one MenuItemInfo from label/value entries; begin creates the item and finish returns it.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;

/**
 * 按钮信息
 * 
 */
final class LayoutItemParser extends BaseTask {

	private MenuItemInfo item;

	@Override
	protected final Object finish() {
		return item;
	}

	@Override
	protected final void begin() {
		item = new MenuItemInfo();
	}

	@Override
	protected final boolean addEntry(String label, String value) {
		// Layout_Type is accepted but stored nowhere, so it returns true without changing the
		// item.
		if (label.equalsIgnoreCase("Layout_Type")) {
			// 忽略布局类型
		} else if (label.equalsIgnoreCase("IMAGE")) {
			item.setLabel(value);
		} else if (label.equalsIgnoreCase("CODE")) {
			// Mapping as coded: IMAGE sets the label, CODE the sort order, TEXT the path and ID
			// the position, with the numeric ones read through NumberUtils.decodeInt.
			item.setSortOrder(NumberUtils.decodeInt(value));
		} else if (label.equalsIgnoreCase("TEXT")) {
			item.setPath(value);
		} else if (label.equalsIgnoreCase("ID")) {
			item.setPosition(NumberUtils.decodeInt(value));
		} else {
			return false;
		}
		return true;
	}
}
