/*
 * Parses the files of one theme, picked by theme id and resource id, from the theme directory
 * given by SkinPathHelper, on whichever thread runs the task; progress and results go to the
 * SyncListener passed to ThemeFileUtils.parseThemeFile.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinPathHelper;
import com.iflytek.inputmethod.service.data.module.theme.ThemeFileUtils;

/**
 * 加载主题内资源任务
 */
final class ResourceLoadTask implements Runnable {
	/**
	 * 皮肤数据
	 */
	final SkinDataImpl owner;
	/**
	 * 主题Id
	 */
	final String themeId;
	/**
	 * 资源主题Id
	 */
	final String resId;
	/**
	 * 加载资源回调通知
	 */
	final SyncListener listener;

	/**
	 * Constructor.
	 */
	ResourceLoadTask(SkinDataImpl owner, String themeId, String resId, SyncListener listener) {
		this.owner = owner;
		this.themeId = themeId;
		this.resId = resId;
		this.listener = listener;
	}

	@Override
	public final void run() {
		ThemeFileUtils.parseThemeFile(themeId, resId, SkinPathHelper.getThemeDir(), listener);
	}

}
