/*
 * Per-tab state kept in the button's tag: index, normal and selected icon paths, expected path,
 * availability, cache flag and retry count.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.widget.ImageButton;

import com.iflytek.common.lib.image.LocalImageProvider;

/**
 * Tab实体对象
 * 
 *
 */

final class TabHolder {
	int index;
	String selectedIconUrl;
	String iconUrl;
	String loadKey;
	ImageButton button;
	int retryCount;
	boolean available;
	LocalImageProvider loadCallback;
	boolean cacheEnabled;
	final EmojiBottomTabView tabView;

	TabHolder(EmojiBottomTabView tabView) {
		this.tabView = tabView;
	}
}
