/*
 * Deletes the given path on whichever thread runs this task and passes whether
 * FileHelper.deletePath succeeded to the callback's setEnabled, so the callback learns the result
 * of the delete rather than of any existence check.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

/**
 * 检查本地是否已经存在主题文件
 */
final class FileCheckTask implements Runnable {
	/**
	 * Skin Data
	 */
	final SkinDataImpl owner;
	/**
	 * 本地已经存在主题的文件路径
	 */
	final String filePath;
	/**
	 * 主题文件回调检查监听
	 */
	final StatusCallback callback;

	/**
	 * Constructor.
	 */
	FileCheckTask(SkinDataImpl owner, String filePath, StatusCallback callback) {
		this.owner = owner;
		this.filePath = filePath;
		this.callback = callback;
	}

	@Override
	public final void run() {
		boolean result = FileHelper.deletePath(filePath);
		callback.setEnabled(result);
	}

}
