/*
 * Builds the content of the keyword dialog from an inflated layout: a title, an edit box prefilled
 * with the given keyword, a character counter out of 5, and save and cancel buttons. Save and
 * cancel reach the supplied callback through small click listeners. A text watcher keeps the
 * counter and the save button's enabled state in step with the text.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

public final class KeywordEditView extends LinearLayout {

	public KeywordEditView(Context context, String keyword, String title,
			KeywordDialogCallback callback) {
		super(context);
		this.context = context;
		this.keyword = keyword;
		this.callback = callback;
		this.title = title;

		// The layout is inflated without a parent and is not added to this LinearLayout; callers
		// reach it through getContentView.
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.setting_add_caidan_keyword, null);

		editText = (EditText) rootView
				.findViewById(R.id.setting_add_caidan_keyword);
		countView = (TextView) rootView
				.findViewById(R.id.setting_add_caidan_number);

		saveButton = (Button) rootView.findViewById(R.id.save_button);
		cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
		titleView = (TextView) rootView
				.findViewById(R.id.add_default_caidan_title);
		titleView.setText(this.title);

		if (this.keyword != null) {
			editText.setText(this.keyword);
			// For a 3-character keyword the counter starts as 3/5, and the cursor is placed after
			// the last character.
			countView.setText(new StringBuilder().append(this.keyword.length())
					.append("/5").toString());
			editText.setSelection(this.keyword.length());
			editText.requestFocus();
		} else {
			countView.setText("0/5");
		}

		// The watcher is attached after the initial setText, so prefilling does not trigger it.
		// That is why updateSaveState is called once at the end.
		editText.addTextChangedListener(watcher);

		saveButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		updateSaveState();
	}

	private Context context;

	private String keyword;

	private View rootView;

	private EditText editText;

	TextView countView;

	private Button saveButton;

	private Button cancelButton;

	KeywordDialogCallback callback;

	private TextView titleView;

	private String title;

	private TextWatcher watcher = new KeywordTextWatcher(this);

	/**
	 * Reads the current edit text on every call and caches it in keyword. It returns null only
	 * when the edit box was not found in the layout.
	 */
	public String getKeyword() {
		if (editText != null) {
			keyword = editText.getText().toString();
			return keyword;
		} else {
			return null;
		}
	}

	public View getContentView() {
		return rootView;
	}

	// 根据输入内容更新保存按钮的可用状态
	void updateSaveState() {
		// Empty text greys out and disables the button, so onConfirm is reached only with at least
		// one character. Length above 5 is not checked here.
		if (getKeyword() == null || getKeyword().length() <= 0) {
			saveButton
					.setBackgroundResource(R.drawable.cutom_symbol_button_gry);
			saveButton
					.setTextColor(Color.parseColor(getResources().getString(
							R.color.custom_symbol_edit_page_text_gray)));
			saveButton.setEnabled(false);
		} else {
			saveButton.setBackgroundResource(R.drawable.custom_symbol_btn);
			saveButton
					.setTextColor(Color.parseColor(getResources().getString(
							R.color.custom_symbol_edit_page_text_color)));
			saveButton.setEnabled(true);
		}
	}

}
