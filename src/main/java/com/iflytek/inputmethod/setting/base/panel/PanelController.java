/*
 * Page lifecycle extended with access to a PanelItem, a refresh request and intent launching.
 */
package com.iflytek.inputmethod.setting.base.panel;

import android.content.Intent;

import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;

public interface PanelController extends PageLifecycle {
	
	PanelItem getItem2();
	
	void refresh();
	
	void startIntent(Intent intent);
}
