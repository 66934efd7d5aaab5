/*
 * Dismisses the menu popup window, if one exists, on any touch-down in the grid.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

final class DismissOnTouchListener implements TouchEventListener {
	final MenuPopup menuPopup;

	DismissOnTouchListener(MenuPopup menuPopup) {
		this.menuPopup = menuPopup;
	}

	@Override
	public final boolean onTouchEvent(Grid view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (menuPopup.popupWindow != null)
				menuPopup.popupWindow.dismiss();
		}
		// The result is false for every event, including the one that dismissed the popup.
		return false;
	}
}
