package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop.view;

/** What a touch on a crop area does: nothing, move the area, or resize it. */
public enum CropHandleMode {
	NONE, MOVE, GROW
}
