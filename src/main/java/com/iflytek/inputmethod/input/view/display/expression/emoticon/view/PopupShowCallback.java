/*
 * Runs once the tab strip has finished scrolling. It creates the guide popup on first use and adds
 * it at full size to the panel, unlocks touch, highlights the anchor tab in the popup's own
 * coordinates, and shows the popup with a PopupActionListener attached.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.view.View;
import android.widget.FrameLayout;

final class PopupShowCallback implements OnCompleteListener {
	
	final ScrollToTabTask task;
	private final View tipAnchor;

	PopupShowCallback(ScrollToTabTask task, View tipAnchor) {
		this.task = task;
		this.tipAnchor = tipAnchor;
	}

	@Override
	public void onComplete() {
		// The popup is created lazily and kept in the panel's popupView field.
		if (task.owner.popupView == null) {
		    task.owner.popupView = new EmoticonGuideView(task.owner.getContext());
		    task.owner.popupView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		    task.owner.addView(task.owner.popupView);
		}
		
		task.owner.unlockTouch();;
		
		int[] windowLocation = new int[2];
		tipAnchor.getLocationInWindow(windowLocation);
		
		int[] contentLocation = new int[2];
		task.owner.popupView.getLocationInWindow(contentLocation);
		
		// Both locations are window coordinates, so subtracting them gives the anchor's position
		// inside the popup. For example, an anchor at (300, 900) and a popup at (0, 600) give left
		// 300 and top 300, and the anchor's size is then added to get right and bottom.
		int left = windowLocation[0] - contentLocation[0];
		int top = windowLocation[1] - contentLocation[1];
		int right = left + tipAnchor.getWidth();
		int bottom = top + tipAnchor.getHeight();
		
		task.owner.popupView.setHighlightRect(left, top, right, bottom);
		task.owner.popupView.setGuideListener(new PopupActionListener(this));
		task.owner.popupView.show();
	}

}
