/*
 * Forwards a click on the edit view's cancel button to the callback's onCancel; the clicked view
 * argument is ignored.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final KeywordEditView view;

	CancelClickListener(KeywordEditView view) {
		super();
		this.view = view;
	}

	public final void onClick(View view) {
		this.view.callback.onCancel();
	}
}
