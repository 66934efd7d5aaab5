/*
 * Entry point for installing the stroke package. If the package file is absent, it asks the user
 * whether to download it. Otherwise it installs on a background thread and reports back through
 * its handler. The fields are package-private because the confirm listener, install task and
 * handler read them directly.
 */
package com.iflytek.inputmethod.input.stroke;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.smartisan.R;

public final class StrokeInstaller {

	Context context;
	DialogHost dialogHost;
	StrokeInstallHandler handler;
	InputController inputController;
	ExternalAssistManager externalService;

	
	public StrokeInstaller(Context context, DialogHost dialogHost, ExternalAssistManager externalService, InputController controller) {

		this.context = context;
		this.dialogHost = dialogHost;
		this.inputController = controller;
		this.externalService = externalService;

		// Handler's no-argument constructor binds to the constructing thread's looper, and
		// InstallTask posts its results there.
		handler = new StrokeInstallHandler(this);
	}

	
	/**
	 * taskId is used only on the install branch, where it travels to the success message. The
	 * download prompt drops it.
	 */
	public final void startStrokeInstall(int taskId) {
		if (StrokePackageManager.hasPackageFile() == false) {
			String title = context.getString(R.string.app_name);
			String message = context.getString(R.string.message_need_downlaod_stroke);
			String okText = context.getString(R.string.button_text_confirm);
			String cancelText = context.getString(R.string.button_text_cancel);
			
			Dialog dialog = DialogUtils.createAlertDialog(context, title, 
					message, new InstallConfirmListener(this), okText, cancelText);
			dialogHost.showDialogWithCancel(dialog, true);
		} else {
			TaskRunner.execute(new InstallTask(this, taskId));
		}
	}
}
