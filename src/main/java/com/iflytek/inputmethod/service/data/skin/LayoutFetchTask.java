/*
 * Resolves the key layout for one keyboard and layout type. It tries the owner's cache, then a
 * fresh load for the requested orientation, then a portrait layout reused for landscape, and hands
 * the layout plus a matching DataSource to postLayoutResult. The owner's enabledSkinKeys list
 * records packed (keyboard, layout type) keys whose landscape layout loaded in its own right, and
 * it steers which DataSource a cache hit gets. When nothing can be found, the task throws a
 * RuntimeException.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;

/**
 * 按键布局拉取任务
 */
final class LayoutFetchTask implements Runnable {
	/**
	 * Skin Data
	 */
	final SkinDataImpl owner;
	/**
	 * 是否横屏模式
	 */
	final boolean flagLand;
	/**
	 * 布局类型
	 */
	final int layoutType;
	/**
	 * 键盘类型
	 */
	final int keyboardType;
	/**
	 * 本地按键布局回调通知
	 */
	final ResultCallback callback;

	/**
	 * Constructor.
	 */
	LayoutFetchTask(SkinDataImpl owner, boolean flagLand, int layoutType,
			int keyboardType, ResultCallback callback) {
		this.owner = owner;
		this.flagLand = flagLand;
		this.layoutType = layoutType;
		this.keyboardType = keyboardType;
		this.callback = callback;
	}

	@Override
	public final void run() {
		boolean isLand = flagLand;
		// When isSeparateLayout accepts the layout type, portrait is used even if landscape was
		// requested.
		if(SkinDataImpl.isSeparateLayout(layoutType)){
			isLand = false;
		}
		RootLayout layout = owner.getSkinDataInner(keyboardType,
                        layoutType, isLand);
		
		if (layout != null) {
			DataSource data = null;
			// On a cache hit, portrait, or landscape without its own layout, calls getLayoutData
			// with true as the second argument, while a recorded landscape layout gets false.
			// Separate layouts always pass true first, since isLand was forced to false for them.
			if (!isLand
					|| !owner.enabledSkinKeys
							.contains(SkinDataImpl.packKey(
									keyboardType, layoutType))) {
				data = owner.getLayoutData(SkinDataImpl.isSeparateLayout(layoutType)? true:isLand, true);
			} else {
				data = owner.getLayoutData(isLand, false);
			}
			owner.postLayoutResult(layout, callback, flagLand,
                    keyboardType, layoutType, data);
		} else {

			// On a cache miss, the layout is loaded from the skin data callback with the currently
			// selected layout set; defaultLayoutData is loaded first because its resolution is
			// needed.
			ScreenConfig renderData = owner.getSkinData();
			int layoutSet = renderData.getSelectedIndex();

			if( owner.defaultLayoutData == null ){
				owner.getLayoutData(false, false);
			}

			RootLayout layout_back = owner.skinDataCallback.getValue()
					.getLayoutData(keyboardType, layoutSet,
                            layoutType, isLand, owner.defaultLayoutData.resolution);
			if (layout_back != null && !layout_back.isBoundsEmpty()) {
				DataSource data = null;
				// A landscape layout that loaded on its own is recorded here, so later cache hits
				// pick the landscape-only DataSource.
				if (isLand) {
					owner.enabledSkinKeys.add(SkinDataImpl.packKey(
							keyboardType, layoutType));
					data = owner.getLayoutData(true, false);
				}
				else {
					data = owner.getLayoutData(SkinDataImpl.isSeparateLayout(layoutType)? true:false,
							!isLand);
				}
				layout_back.applyLayout(owner.context, owner, isLand,
						owner.themeManager,
                        SkinDataImpl.isValidKeyCode(owner.themeManager, layoutType), owner.themeManager.getSkinScale());
				owner.postLayoutResult(layout_back, callback, flagLand, keyboardType,
						layoutType, data);

			} else {
				// As a fallback, landscape reuses the portrait layout, from cache or freshly
				// loaded, applied with the landscape flag, and its key is dropped from
				// enabledSkinKeys; portrait has no fallback and throws.
				if (flagLand) {
					layout = owner.getSkinDataInner(keyboardType,
                            layoutType, false);
					if (layout == null) {
						layout = owner.skinDataCallback.getValue()
								.getLayoutData(keyboardType, layoutSet,
                                        layoutType, false, owner.defaultLayoutData.resolution);
						// Fails when the portrait layout is also missing or has empty bounds.
						if (layout == null || layout.isBoundsEmpty()) {
							throw new RuntimeException(
									"Layout data null,land" + flagLand
											+ ",layouttype:" + layoutType
											+ ",keyboardtype:" + keyboardType);
						}
						layout.applyLayout(owner.context,
								owner, true, owner.themeManager,
                                SkinDataImpl.isValidKeyCode(owner.themeManager, layoutType), owner.themeManager.getSkinScale());
					} else {
						layout.applyLayout(owner.context,
								owner, true, owner.themeManager,
                                SkinDataImpl.isValidKeyCode(owner.themeManager, layoutType), owner.themeManager.getSkinScale());

					}
					DataSource data = owner.getLayoutData(true, true);
					int index = owner.enabledSkinKeys
							.indexOf(SkinDataImpl.packKey(keyboardType,
									layoutType));
					if (index != -1) {
						owner.enabledSkinKeys.remove(index);
					}
					owner.postLayoutResult(layout, callback, flagLand,
                            keyboardType, layoutType, data);
				} else {
					throw new RuntimeException("Layout data null,land"
							+ flagLand + ",layouttype:" + layoutType
							+ ",keyboardtype:" + keyboardType
							+ ", LayoutSet:" + layoutSet + ", Res:"
							+ owner.defaultLayoutData.resolution);
				}
			}
		}
	}
}
