/*
 * Handles the guide popup's show and hide events by removing the popup from the panel, which it
 * reaches through the callback and task chain. The show event also animates the pager to the
 * current tab.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonStateListener;

final class PopupActionListener implements EmoticonStateListener {
	private final PopupShowCallback owner;

	PopupActionListener(PopupShowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onShow() {
		EmoticonView view = owner.task.owner;
		view.removeView(view.popupView);
        view.viewPager.setCurrentItem(view.currentTab, true);
	}

	@Override
	public void onHide() {
		EmoticonView view = owner.task.owner;
		view.removeView(view.popupView);
	}
}
