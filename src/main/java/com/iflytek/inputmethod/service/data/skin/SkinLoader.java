/*
 * Callback contract for a skin service: check whether a skin is installed, load a theme with a
 * Boolean result, and clear state.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

/**
 * 换肤数据拉取服务回调接口
 */
public interface SkinLoader {

	/**
	 * 判断当前在本地是否已经存在安装好的皮肤
	 */
	boolean isSkinInstalled(String path, String name);
	
	void loadTheme(Boolean result, ThemeInfo theme, ValueCallback<Boolean> callback);
	
	void clear();
	
}
