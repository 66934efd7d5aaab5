/*
 * Turns the key/value entries of a theme's info.ini into one ThemeInfo, created fresh in begin and
 * returned by finish.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class InfoIniParser extends BaseTask  {
	private ThemeInfo info = null;
	
	@Override
	protected final Object finish() {
		return info;
	}

	@Override
	protected final void begin() {
		info = new ThemeInfo();
	}
	
	/**
	 * Keys match ignoring case, unknown keys are skipped and every entry returns true; each value
	 * goes to the setter listed for its key, for example Protocol_Version to the format version
	 * and THEME_FROM to the rank.
	 */
	@Override
	protected final boolean addEntry(String key, String value) {
		if (key.equalsIgnoreCase("Platform")) { 
			info.setPlatform(value);
		} else if (key.equalsIgnoreCase("Author")) { 
			info.setAuthor(value);
		} else if (key.equalsIgnoreCase("Name")) {
			info.setName(value);
		} else if (key.equalsIgnoreCase("Version")) {
			info.setMinAppVersion(NumberUtils.parseFloatOrZero(value));
		} else if (key.equalsIgnoreCase("Protocol_Version")) {
			info.setFormatVersion(NumberUtils.parseFloatOrZero(value));
		} else if (key.equalsIgnoreCase("Preview_Image")) {
			info.setIconPath(value);
		} else if (key.equalsIgnoreCase("Resolution")) {
			// Resolution holds a comma-separated list, split by StringUtils.splitWithEscape into
			// the file list.
			info.setFileList(StringUtils.splitWithEscape(value, ','));
		} else if (key.equalsIgnoreCase("Tone")) {
			info.setPriority(ValueParser.parseInt(value));
		} else if (key.equalsIgnoreCase("ID")) {
			info.setDescription(value);
		} else if (key.equalsIgnoreCase("THEME_ALPHA")) {
			info.setAlpha(ValueParser.parseInt(value));
		} else if (key.equalsIgnoreCase("DESCRIPTION")) {
			info.setPreviewPath(value);
		} else if (key.equalsIgnoreCase("THEME_FROM")) {
			info.setRank(ValueParser.parseInt(value));
		} else if (key.equalsIgnoreCase("DEFAULT_OFFSET_SUPPORT")){
			// current is true only when the value parses to exactly 1.
			info.setCurrent(ValueParser.parseInt(value) == 1);
		}
		return true;
	}
}
