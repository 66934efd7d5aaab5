/*
 * Page lifecycle for a panel that exposes its view, takes a PanelController, selects tabs by index
 * and receives request results.
 */
package com.iflytek.inputmethod.setting.base.panel;

import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;

public interface PanelPresenter extends PageLifecycle {
	
	void reset();

	View getView();

	void selectTab(int index);

	void setController(PanelController panelController);

	void setTabIndex(int index);

	void onResult(int requestCode, Intent input);
}
