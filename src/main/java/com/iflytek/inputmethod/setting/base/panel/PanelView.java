/*
 * A view that binds a PanelItem, shows, hides and takes an integer state.
 */
package com.iflytek.inputmethod.setting.base.panel;

import android.view.View;

public interface PanelView {
	
	void setState(int state);

	void hide();

	void bind(PanelItem panelItem);

	View getView();

	void show();
}
