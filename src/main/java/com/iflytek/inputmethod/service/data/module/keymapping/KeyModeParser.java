/*
 * Parses one mode section into a KeyActions. MODE and EXTRA_MODE are comma-separated integer
 * lists; for example, "1,3" gives {1, 3}. CLICK and LONG_CLICK hold section names rather than
 * data. Each name is resolved through task 1, so an unresolved name leaves that action null.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: KeyModeParser.java.
 * </p>
 * <p>
 * Description:Key Modes解析器
 * </p>
 */
public final class KeyModeParser extends AbstractParsedTask {
	private KeyActions keyModes; //某个按键模式下单击或长按的事件

	@Override
	protected final Object finish() {
		return keyModes;
	}

	@Override
	public final void begin() { // 准备进行解析之前所作的准备，如初始化数据结构等
		keyModes = new KeyActions(); // 初始化keyModes
	}

	@Override
	protected final boolean addEntry(final String key, final String value) {//添加键值对
		if (key.equalsIgnoreCase("MODE")) { // 模式
			keyModes.setMode(ValueParser.splitInts(value, ","));//","分割的多个模式数组
		} else if (key.equalsIgnoreCase("EXTRA_MODE")) { // 组合模式
			keyModes.setExtraMode(ValueParser.splitInts(value, ","));//","分割的组合模式数组
		} else if (key.equalsIgnoreCase("CLICK")) { // 单击
			keyModes.setClick((KeyInfo) config.getObject(1, value));//会调用KeyInfoParser
			//获取KeyInfo
		} else if (key.equalsIgnoreCase("LONG_CLICK")) { // 长按
			// Uses the same task id 1 as CLICK, so both actions share the KeyInfo section format.
			keyModes.setLongClick((KeyInfo) config.getObject(1, value));
		} else {
			// Unmatched keys are reported as not handled.
			return false;
		}
		return true;
	}
}
