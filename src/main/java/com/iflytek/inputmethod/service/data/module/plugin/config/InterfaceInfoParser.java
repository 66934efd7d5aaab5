/*
 * Fills a PluginBrief from one config section: begin creates a new object, addEntry stores the
 * keys it knows, and finish returns the object.
 */
package com.iflytek.inputmethod.service.data.module.plugin.config;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginBrief;

/**
 * 插件接口信息解析器，解析结果为插件接口信息，主要描述插件的入口访问类信息。<br>
 * @see PluginBrief
 */
public final class InterfaceInfoParser extends BaseTask {

	private PluginBrief interfaceInfo;

	public InterfaceInfoParser() {
	}

	@Override
	protected final void begin() {
		interfaceInfo = new PluginBrief();
	}

	@Override
	protected final boolean addEntry(String key, String value) {
		// Keys match case-insensitively. CLASSPATH becomes the name later loaded as the plugin
		// class, TYPE is stored through setVersion, and other keys return false.
		if (key.equalsIgnoreCase("CLASSPATH")) { //$NON-NLS-1$
			interfaceInfo.setName(value);
		} else if (key.equalsIgnoreCase("TYPE")) { //$NON-NLS-1$
			interfaceInfo.setVersion(NumberUtils.decodeInt(value));
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final Object finish() {
		return interfaceInfo;
	}

}
