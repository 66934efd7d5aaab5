/*
 * Preloads the portrait layout of one layout type for keyboard set 0 and caches it in the owner
 * via putSkinData, reading the selected layout set from the owner's current skin data.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.status.ImeStatus;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;

/**
 * 按键布局加载任务
 */
final class LayoutLoadTask implements Runnable {
	/**
	 * Skin Data
	 */
	final SkinDataImpl owner;
	/**
	 * Lauout Set id
	 */
	final int selectedSet;
	/**
	 * Lauout Type
	 */
	final int layoutType;
	/**
	 * 是否是横屏
	 */
	final boolean isLand;

	/**
	 * Constructor.
	 */
	LayoutLoadTask(SkinDataImpl owner, int type) {
		this.owner = owner;
		this.selectedSet = 0;
		this.layoutType = type;
		this.isLand = false;
	}

	@Override
	public final void run() {
		// Resource load.
		ScreenConfig renderData = owner.getSkinData();
		// Missing skin data is a hard failure, reported as a NullPointerException with a message.
		if (renderData == null) {
			throw new NullPointerException("layout info is null...");
		}
		RootLayout layout = null;
		if (ImeStatus.isInitialized()) {
			StringBuilder builder = new StringBuilder(
					"Parse and load data in runnable, ").append(
					"Current thread id is:").append(
					Thread.currentThread().getId()).append(
					", Current Theme ID is ").append(
					owner.themeManager.getThemeInfo().getDescription());
		}
		int layoutSet = renderData.getSelectedIndex();
		// Unlike the fetch and switch tasks, this one does not load defaultLayoutData itself; when
		// it is null, nothing is loaded.
		if (owner.defaultLayoutData != null) {
			layout = owner.skinDataCallback.getValue().getLayoutData(selectedSet, layoutSet, layoutType, isLand,
                    owner.defaultLayoutData.resolution);
		}
		// A null or empty-bounds layout is neither applied nor cached, and no error is reported.
		if(layout != null && !layout.isBoundsEmpty()){
			layout.applyLayout(owner.context, owner, isLand,
					owner.themeManager, SkinDataImpl.isValidKeyCode(owner.themeManager, layoutType), owner.themeManager.getSkinScale());
			owner.putSkinData(selectedSet, layoutType, isLand, layout);
		}
	}

}
