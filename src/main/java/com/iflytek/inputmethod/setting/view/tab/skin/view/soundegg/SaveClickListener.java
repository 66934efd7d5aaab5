/*
 * Forwards a click on the edit view's save button to the callback's onConfirm; the clicked view is
 * ignored.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final KeywordEditView view;

	SaveClickListener(KeywordEditView view) {
		super();
		this.view = view;
	}

	public final void onClick(View view) {
		this.view.callback.onConfirm();
	}
}
