/*
 * Builds one StyleGroup from label/value entries: begin creates a fresh group, addEntry fills it
 * and finish returns it, so begin must run before any addEntry. Back_Style values look up an
 * element in config task 4, while the indicator and content labels fetch view factories from task
 * 3.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

/**
 * 在线样式的信息创建，一组布局信息对象的读取器
 * 
 */
final class BackStyleParser extends AbstractParsedTask {

	private StyleGroup styleGroup;

	@Override
	protected final Object finish() {
		return styleGroup;
	}

	@Override
	public final void begin() {
		styleGroup = new StyleGroup();
	}

	@Override
	protected final boolean addEntry(String label, String value) {
		if (label.equalsIgnoreCase("Back_Style")) {
			// 为样式设置背景图
            if (config != null) {
                Object obj = config.getObject(4,
                        "Style" + value);
                if (obj != null) {
                	BaseElement element = (BaseElement) obj;
                	// The value is both part of the lookup key and the weight, so value "2"
                	// fetches "Style2" and sets weight 2; a non-numeric value makes
                	// Integer.valueOf throw NumberFormatException.
                	element.setWeight(Integer.valueOf(value));
                    styleGroup.setItem(element);
                }
            }
		} else if (label.equalsIgnoreCase("STYLE_INDICATOR")) { // indicator样式定义
            MenuViewFactory viewScheme = getViewFactory(value);
            styleGroup.setPrimary(viewScheme);
		} else if (label.equalsIgnoreCase("STYLE_CONTENT")) { // 结果列表样式定义
            MenuViewFactory viewScheme = getViewFactory(value);
            styleGroup.setSecondary(viewScheme);
		} else {
			// Any other label is reported as not handled and leaves the group unchanged.
			return false;
		}
		return true;
	}
	
	private MenuViewFactory getViewFactory(String key) {
		// Without a config the indicator or content slot is set to null.
		return config != null ? (MenuViewFactory)config.getObject(3,
				key) : null;
	}
}
