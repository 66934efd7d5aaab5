/*
 * Switches the keyboard to another layout id. It maps the current layout type onto one that fits
 * the target, loads and caches the layout for keyboard 0, commits the new id to preferences and
 * the shared skin data, and reports the outcome through the callback. The owner's settings, caches
 * and defaultLayoutData are shared state that this task reads and writes.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;

/**
 * 键盘切换任务
 */
final class KeyboardSwitchTask implements Runnable{
	/**
	 * Skin Data
	 */
	final SkinDataImpl owner;
	/**
	 * 键盘切换类型
	 */
	final int toLayout;
	/**
	 * 键盘切换回调
	 */
	final StatusCallback callback;
	
	/**
	 * Constructor.
	 */
	KeyboardSwitchTask(SkinDataImpl owner, int toLayout, StatusCallback callback){
		this.owner = owner;
		this.toLayout = toLayout;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int fromLayout = owner.settings.getInnerPreferences()
				.getCurrentLayoutId();
		int fromLayoutType = owner.settings.getInnerPreferences()
												.getCurrentLayoutType();
		// Map the current layout type onto the target keyboard.
		int targetLayoutType = 18;
		// Only switches into or out of layout 2 change the type: into 2, type 0 becomes 2 and type
		// 16 keeps the default 18; out of 2, 18 becomes 16 and 2 becomes 0. For example, going
		// from layout 2 with type 18 to layout 1 gives 16.
		if(fromLayout != toLayout){
			if(toLayout == 2){
				if(fromLayoutType != 16){
					if(fromLayoutType == 0){
						targetLayoutType = 2;
					}
					else{
						targetLayoutType = fromLayoutType;
					}
				}
			}
			else if(fromLayout == 2){
				if(fromLayoutType == 18){
					targetLayoutType = 16;
				}
				else if(fromLayoutType == 2){
					targetLayoutType = 0;
				}
				else{
					targetLayoutType = fromLayoutType;
				}
			}
			else{
				targetLayoutType = fromLayoutType;
			}
		}
		else{
			targetLayoutType = fromLayoutType;
		}
		
		owner.removeUnsupportedKeys();
		// The resolution of defaultLayoutData is read just below, so it must be loaded first.
		if( owner.defaultLayoutData == null ){
			owner.getLayoutData(false, false);
		}
		RootLayout layout = owner.skinDataCallback.getValue().getLayoutData(0, toLayout, targetLayoutType, false, owner.defaultLayoutData.resolution);
		if(layout != null  && !layout.isBoundsEmpty())
		{
			layout.applyLayout(owner.context, owner, false, 
					owner.themeManager, SkinDataImpl.isValidKeyCode(owner.themeManager, targetLayoutType), owner.themeManager.getSkinScale());
			owner.putSkinData(0, targetLayoutType, 
					false, layout);
		}
		// A non-null layout commits the switch even when its bounds are empty and it was not
		// cached; otherwise the callback gets the unchanged fromLayout.
		if(layout != null){
			owner.settings.getInnerPreferences()
					.setCurrentLayoutId(toLayout);
			owner.settings.getPreferenceSettings()
					.setLayoutFixed(false);
			owner.skinData
					.setSelectedIndex(toLayout);
			owner.postSkinData(owner.skinData);
			callback.setEnabledWithMode(true, toLayout);
		}
		else{
			callback.setEnabledWithMode(false, fromLayout);
		}
	
	}
	
	
}
