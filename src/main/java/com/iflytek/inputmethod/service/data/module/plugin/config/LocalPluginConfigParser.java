/*
 * Builds one PluginInfo from a section of the bundled local plugin config: begin makes a new
 * object, addEntry stores each key it knows, and finish returns the object.
 */
package com.iflytek.inputmethod.service.data.module.plugin.config;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginInfo;

/**
 * 本地插件配置文件解析器，解析后结果为本地插件配置信息。<br>
 * @see PluginInfo
 */
public final class LocalPluginConfigParser extends BaseTask {

	private PluginInfo config;

	public LocalPluginConfigParser() {
	}

	@Override
	protected final void begin() {
		config = new PluginInfo();
	}

	@Override
	protected final boolean addEntry(String key, String value) {
		// Keys compare case-insensitively. PATH is stored as the file name, APILEVEL as the
		// minimum SDK version and ENABLE as the default-enabled flag, with numbers and flags
		// decoded by NumberUtils. Unknown keys return false and change nothing.
		if (key.equalsIgnoreCase("NAME")) {
			config.setPluginName(value);
		} else if (key.equalsIgnoreCase("ID")) {
			config.setPluginId(value);
		} else if (key.equalsIgnoreCase("PATH")) {
			config.setFileName(value);
		} else if (key.equalsIgnoreCase("VERSION")) {
			config.setVersion(NumberUtils.decodeInt(value));
		} else if (key.equalsIgnoreCase("ENABLE")) {
			config.setDefaultEnabled(NumberUtils.parseBoolean(value));
		} else if (key.equalsIgnoreCase("ICON")) {
			config.setIconName(value);
		} else if (key.equalsIgnoreCase("MENU_ICON")) {
			config.setMenuIconName(value);
		} else if (key.equalsIgnoreCase("MENU_NAME")) {
			config.setMenuName(value);
		} else if (key.equalsIgnoreCase("APILEVEL")) {
			config.setMinSdkVersion(NumberUtils.decodeInt(value));
		} else if (key.equalsIgnoreCase("DESCRIPTION")) {
			config.setDescription(value);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final Object finish() {
		return config;
	}

}
