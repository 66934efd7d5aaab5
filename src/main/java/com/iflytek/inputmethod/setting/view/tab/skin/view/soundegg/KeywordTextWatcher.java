/*
 * Keeps the edit view's counter and save button in step with the keyword text as it changes.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.inputmethod.smartisan.R;

final class KeywordTextWatcher implements TextWatcher {
	final KeywordEditView view;

	KeywordTextWatcher(KeywordEditView view) {
		super();
		this.view = view;
	}

	/**
	 * Recomputes the save button after each edit, so clearing the box disables it again.
	 */
	public final void afterTextChanged(Editable editable) {
		view.updateSaveState();
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// Up to 5 characters the counter uses the normal text colour. At 6 or more, shown for
		// example as 6/5, it turns opaque red.
		if (charsequence.length() <= 5) {
			view.countView
					.setTextColor(view
							.getResources()
							.getColor(R.color.custom_symbol_edit_page_text_color));
		} else {
			view.countView.setTextColor(0xffff0000);
		}
		view.countView.setText((new StringBuilder()).append(charsequence
				.length()).append("/5").toString());
	}
}
