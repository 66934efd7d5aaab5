package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.status.ImeStatus;

/**
 * 个性化数据缓存更新任务
 */
final class CustomCandReloadTask implements Runnable {
	/**
	 * 皮肤数据
	 */
	final SkinDataImpl owner;

	/**
	 * Constructor.
	 */
	CustomCandReloadTask(SkinDataImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (ImeStatus.isInitialized()) {
			StringBuilder builder = new StringBuilder(
					"load custom cand data in runnable, ").append(
					"Current Thread ID is:").append(
					Thread.currentThread().getId());
			
		}
		// All the work is done in reloadCustomCand, on whichever thread runs this task.
		owner.reloadCustomCand();
	}

}
