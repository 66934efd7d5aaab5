/*
 * Parses one key-action section into a KeyInfo. begin creates a fresh object for each section and
 * addEntry fills it one key/value pair at a time. finish hands the object to whoever asked for the
 * section by name, such as KeyModeParser for CLICK and LONG_CLICK.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: KeyInfoParser.java.
 * </p>
 * <p>
 * Description:单个键点击信息解析器
 * </p>
 */
public final class KeyInfoParser extends BaseTask {
	private KeyInfo keyInfo;//单个键盘的点击事件

	@Override
	protected final Object finish() {
		return keyInfo;
	}

	@Override
	public final void begin() { // 准备进行解析之前所作的准备，如初始化数据结构等
		keyInfo = new KeyInfo();//初始化键点击信息
	}

	@Override
	protected final boolean addEntry(final String key, final String value) {
		if (key.equalsIgnoreCase("CODE")) { //键码
			keyInfo.setHandleType(ValueParser.parseInt(value));
		} else if (key.equalsIgnoreCase("MULTI_INPUT")) { //输入数组
			// The value is split on commas by splitEscaped, so an escaped comma can stay inside a
			// single input.
			keyInfo.setInputs(ValueParser.splitEscaped(value, ','));
		} else if (key.equalsIgnoreCase("SEQUENCE")) {
			// SEQUENCE 不处理
		} else if (key.equalsIgnoreCase("INPUT")) { //输入
			keyInfo.setInput(value);
		} else if (key.equalsIgnoreCase("HANDLE_TYPE")) { //操作类型
			keyInfo.setCode(ValueParser.parseInt(value));
		} else {
			// Any key not matched above is reported as not handled. SEQUENCE is still accepted and
			// ignored.
			return false;
		}
		return true;
	}
}
