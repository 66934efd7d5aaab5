/*
 * Shows the tip text passed in TIPS_INTENT_EXTRA on a dialog layout whose button closes the
 * activity. With no intent or no extra, it finishes at once.
 */
package com.iflytek.common.lib.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

/**
 * 权限引导的Tip
 * 
 */
public class PermissionTipActivity extends Activity {

	private TextView tipView;

	private Button confirmButton;

	private String tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_tip_dialog);
		
		confirmButton = (Button) findViewById(R.id.konwnButton);
		tipView = (TextView) findViewById(R.id.permissionTip);
		boolean result = false;
		Intent intent = getIntent();
		if (null != intent) {
			// putExtra(String, String) stores a String, which is Serializable, so this cast holds
			// for the intent PermissionTipRunnable builds.
			tipText = (String) intent
					.getSerializableExtra(PermissionGuideLauncher.TIPS_INTENT_EXTRA);
			if (null != tipText) {
				result = true;
			}
		}
		if (result) {
			tipView.setText(tipText);
			confirmButton.setOnClickListener(new PermissionTipCloseListener(
					this));
		} else {
			finish();
		}

	}

}
