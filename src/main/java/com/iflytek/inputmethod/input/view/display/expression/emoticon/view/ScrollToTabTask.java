/*
 * Posted by lockTouchAndScrollToTab. It records that the guide was shown, finds the current tab's
 * view, and scrolls the tab strip to it, passing a PopupShowCallback anchored on that tab.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.view.View;

final class ScrollToTabTask implements Runnable {

	final EmoticonView owner;
	

	ScrollToTabTask(EmoticonView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
    	// Settings must be set on the panel. The mark is recorded before the tab lookup, so it is
    	// saved even when no tab view is found.
    	owner.settings.markEmoticonHasShowGuideView();
    	
        View view = owner.tabView.getTabView(owner.currentTab);
        if (view != null) {
        	EmoticonTabView tabView = owner.tabView;
            // The x value passed to scrollToTab is the tab's right edge.
            int centerX = view.getRight();
            
            int centerY = view.getTop();
        	tabView.scrollToTab(centerX, new PopupShowCallback(this, view));
        }
    }
}
