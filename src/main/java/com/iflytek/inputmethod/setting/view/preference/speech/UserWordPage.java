/*
 * Lets the user type text, upload it as personal dictionary words, and be asked on Back about text
 * not yet uploaded. If the dictionary service is not connected at construction, onConnected reruns
 * onNewIntent while the page is shown, so the field gets prefilled with the first name the service
 * reports. pendingWord holds the last text prefilled or sent by UploadTask, and onKey compares the
 * field against it. UploadTask also shares dialog and destroyed, replacing the dialog and checking
 * destroyed before it shows results.
 */
package com.iflytek.inputmethod.setting.view.preference.speech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 个人词条上传.
 * 
 */
public final class UserWordPage extends BaseExpressionView implements
		TextWatcher, View.OnClickListener, View.OnKeyListener, ConnectionListener {
	/**
	 * 设置view.
	 */
	private View contentView;
	/**
	 * 输入框.
	 */
	private EditText contentEditText;
	/**
	 * 确定按钮.
	 */
	private Button submitButton;
	/**
	 * 是否显示.
	 */
	private boolean shown;
	/**
	 * 上传的文本.
	 */
	private String pendingWord;
	/**
	 * 后台上传异步操作.
	 */
	private UploadTask uploadTask;
	/**
	 * 提示Dialog.
	 */
	Dialog dialog;
	/**
	 * 界面是否已销毁.
	 */
	boolean destroyed;
	/**
	 * 日志服务.
	 */
	ExternalAssistManager logService;
	/**
	 * 词条上传服务.
	 */
	MainServiceClient dictService = (MainServiceClient) ServiceManager.acquire(
			context, 16);

	/**
	 * @param context 上下文
	 */
	public UserWordPage(Context context) {
		super(context);
		// Field initializers, including the dictService acquire, have run after super(context); a
		// listener is needed only while the service is disconnected.
		if (!dictService.isConnected()) {
			dictService.addListener(this);
		}
		logService = (ExternalAssistManager) ServiceManager.acquire(context,
				48);
	}

	@Override
	public int getPageType() {
		return 4608;
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onCreate(Intent intent) {
		destroyed = false;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.speech_userword_upload, null);
	}

	@Override
	public void onNewIntent(Intent intent) {
		shown = true;
		((Activity) context).setTitle(R.string.setting_speech_personal_dictionary);

		contentEditText = (EditText) contentView
				.findViewById(R.id.userword_content);
		contentEditText.addTextChangedListener(this);
		contentEditText.setOnKeyListener(this);

		submitButton = (Button) contentView.findViewById(R.id.userword_submit);
		submitButton.setOnClickListener(this);
		// Starts disabled; the setText below fires onTextChanged, which enables the button when
		// the prefilled text is non-empty.
		submitButton.setEnabled(false);

		// This local shadows the field; the first name from the service, or null when there is
		// none, becomes both the stored pending word and the field's text.
		String pendingWord = null;
		List<String> names = dictService.getNames();
		if (names != null && !names.isEmpty()) {
			pendingWord = names.get(0);
		}
		setPendingWord(pendingWord);
		if (pendingWord != null) {
			contentEditText.setText(pendingWord);
			contentEditText.setSelection(pendingWord.length());
		}
	}

	@Override
	public void onPause() {
		shown = false;
	}
	@Override
	public void onDestroy() {
		// Set before dismissing so a running UploadTask shows no dialog when it finishes.
		destroyed = true;
		ServiceManager.release(context,16);
		ServiceManager.release(context,48);
		dismissDialog();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	/**
	 * 关闭dialog.
	 */
	final void dismissDialog() {
		// Nulling the field makes later calls do nothing when no dialog is open.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	/**
	 * 上传词条
	 * @param text 内容
	 */
	void uploadWord(String text) {
		if (text != null) {
			uploadTask = new UploadTask(this);
			uploadTask.execute(new String[] { text });
		}
	}
	/**
	 * 设置上传词条.
	 * @param word 词条
	 */
	synchronized void setPendingWord(String word) {
		// Synchronized with getPendingWord because UploadTask.doInBackground writes the value that
		// onKey reads.
		pendingWord = word;
	}
	/**
	 * 获得上传词条.
	 * @return word
	 */
	private synchronized String getPendingWord() {
		return pendingWord;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty text enables upload, even whitespace only; filtering happens later in
		// UploadTask.
		if (s != null && s.length() > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void onClick(View v) {
		Editable textEditable = contentEditText.getText();
		if (textEditable != null) {
			uploadWord(textEditable.toString());
		}	
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Editable textEditable = contentEditText.getText();
				if (textEditable != null) {
					String text = textEditable.toString();
					String pendingWord = getPendingWord();
					// Example: after uploading "中文", a field holding "中文" lets Back proceed, while
					// "中文词" shows the prompt; whitespace-only text never prompts.
					if (text.trim().length() > 0 && !text.equals(pendingWord)) {
						String title = context.getString(R.string.setting_speech_personal_dictionary);
						String message = context.getString(R.string.setting_speech_has_not_upload_tip);
						// Confirming uploads the current text, while the other button or
						// cancelling the dialog finishes the activity.
						DialogInterface.OnClickListener yesListener = new UploadConfirmListener(this, text);
						String yesText = context.getString(R.string.button_text_confirm);
						DialogInterface.OnClickListener noListener = new FinishClickListener(this);
						String noText = context.getString(R.string.button_text_cancel);
						DialogInterface.OnCancelListener cancelListener = new FinishCancelListener(this);
						dialog = DialogUtils.createAlertDialogWithCancel(
								context, title, message, yesListener, yesText,
								noListener, noText, cancelListener);
						dialog.show();
						// Returning true consumes the Back press so the page stays open behind the
						// prompt; false leaves Back to default handling.
						handled = true;					
					}
				}
				
			}
		}
		return handled;
	}
	@Override
	public void onConnected() {
		// Only reruns setup while visible, since onPause clears shown; onNewIntent ignores its
		// intent, so null is accepted.
		if (shown) {
			onNewIntent(null);
		}
	}
	@Override
	public void onDisconnected() {
	}
}
