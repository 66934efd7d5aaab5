/*
 * Applies a theme through the owner's processEnableTheme on whichever thread runs the task and
 * reports the outcome to a StatusCallback.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

/**
 * 切换主题任务
 */
final class ThemeApplyTask implements Runnable{
	/***
	 * Skin Data
	 */
	final SkinDataImpl owner;
	/***
	 * 主题Id
	 */
	final String themeId;
	/***
	 * 主题名字
	 */
	final String themeName;
	/***
	 * 是否有缓存
	 */
	final boolean hasCache;
	/***
	 * true:根据名称更换为背景，否则更换为内置主题
	 */
	final boolean changeBackground;
	/***
	 * 切换主题回调通知
	 */
	final StatusCallback callback;
	
	/**
	 * Constructor.
	 */
	ThemeApplyTask(SkinDataImpl owner, String themeId, String themeName, boolean hasCache, boolean changeBackground, StatusCallback callback){
		this.owner = owner;
		this.themeId = themeId;
		this.themeName = themeName;
		this.hasCache = hasCache;
		this.changeBackground = changeBackground;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// On success, the callback gets the description of the theme the theme manager now holds,
		// not the requested id; on failure it gets null and false.
		if(owner.processEnableTheme(themeId, themeName, hasCache, changeBackground)){
			callback.onStateChanged(owner.themeManager.getThemeInfo().getDescription(), true);
		}
		else{
			callback.onStateChanged(null, false);
		}
	}
	
}
