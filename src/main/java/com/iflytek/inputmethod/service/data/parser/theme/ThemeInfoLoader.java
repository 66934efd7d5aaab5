/*
 * Reads a theme folder's info.ini into a ThemeInfo through InfoIniParser, registered under id 15.
 * setSource must run first, since it supplies the folder and the flag that needsContext returns.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

import java.io.File;

public final class ThemeInfoLoader extends ConfigLoader {
	private String dirPath = null;
	private boolean isCache = false;
	private Context context = null;
	
	public ThemeInfoLoader(Context context) {
		this.context = context;
	}

	/**
	 * Caches are cleared before getObject, so each call reparses the file; null is returned when
	 * no object comes back.
	 */
	public final ThemeInfo loadThemeInfo() {
		// 重置解析路径
		clearPaths();

		// 设置解析路径
		addPath(15, this.dirPath + File.separator + "info.ini");

		// 清除缓存
		clearCache();
		clearMapCache();

		// 开始载入内容
		ThemeInfo info = null;
		Object obj = getObject(15, "THEME_INFO");
		if (obj != null) {
			info = (ThemeInfo) obj;
		}

		return info;
	}
	
	public final void setSource(boolean isCache_, String dirPath_) {
		isCache = isCache_;
		dirPath = dirPath_;
	}
	
	@Override
    protected final void initialize() {
        registerTask(15, new InfoIniParser());
    }

	@Override
	protected final boolean needsContext() {
		return isCache;
	}

    @Override
	protected final Context getContext() {
		return context;
	}
}
