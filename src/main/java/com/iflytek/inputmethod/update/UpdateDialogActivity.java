/*
 * Activity that hosts update dialogs and finishes itself shortly after its dialog closes. It
 * acquires data and assist services in onCreate and releases them in onDestroy. access$900 builds
 * the update handler and finishes at once when setUpdating(true) reports false. Only one dialog is
 * kept at a time.
 */
package com.iflytek.inputmethod.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

public class UpdateDialogActivity extends Activity implements DialogInterface.OnDismissListener,
		DialogToastHost, Runnable {
	private Handler handler;
	DataManager dataService;
	UpdateDialogHandler upgradeHelper;
	ExternalAssistManager externalService;
	/**
	 * Set first in onDestroy so that later showDialog calls and delayed finish calls do nothing.
	 */
	private boolean destroyed;
	private Dialog dialog;

	// 创建升级处理器并检查更新，无需处理时直接关闭界面
	static void access$900(UpdateDialogActivity activity) {
		activity.upgradeHelper = UpdateDialogHandler.create(activity, activity.externalService,
				new PluginUpgradeManagerImpl(activity, activity.dataService.getPluginService()), 2, true);
		activity.upgradeHelper.setInputController(activity);
		if (!activity.upgradeHelper.setUpdating(true)) {
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();
		dataService = (DataManager) ServiceManager.acquire(this, 19);
		externalService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
		externalService.addListener(new UpdateDialogCallback(this));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		dismissPendingDialog();

		if (upgradeHelper != null) {
			upgradeHelper.unregister();
		}
		ServiceManager.release(this, 48);
		ServiceManager.release(this, 19);

		super.onDestroy();
	}

	@Override
	public void showToastTip(String text) {
		android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_LONG).show();
	}

	@Override
	public void showToastTip(int resId) {
		android.widget.Toast.makeText(this, resId, android.widget.Toast.LENGTH_LONG).show();
	}

	private void dismissPendingDialog() {
		// Cancels any pending finish, so a dialog shown within the 300 ms delay keeps the activity
		// open. The dismiss listener is cleared before dismissing, so the replaced dialog does not
		// schedule a finish.
		handler.removeCallbacks(this);
		if (dialog != null && dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
	}

	@Override
	public boolean showDialog(Dialog dialog) {
		if (destroyed) {
			return false;
		}

		dismissPendingDialog();
		dialog.setOnDismissListener(this);
		dialog.show();
		this.dialog = dialog;
		return true;
	}

	@Override
	public void launchActivity(Intent intent) {
		startActivity(intent);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Finishes 300 ms later through run, unless another dialog is shown first.
		handler.postDelayed(this, 300);
	}

	@Override
	public void run() {
		if (!destroyed) {
			finish();
		}
	}
}
