/*
 * Receives the result of InstallTask on the handler's thread and reports it. On success it shows a
 * toast and passes the task id from arg1 to the input controller. On failure it shows an alert.
 * The installer is held weakly, so results that arrive after it is gone are dropped.
 */
package com.iflytek.inputmethod.input.stroke;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

final class StrokeInstallHandler extends Handler {
	public static final int MSG_INSTALL_SUCCESS = 1;
	public static final int MSG_INSTALL_FAILED = 2;

	private WeakReference<StrokeInstaller> outerRef;
	
	public StrokeInstallHandler(StrokeInstaller installer) {
		outerRef = new WeakReference<StrokeInstaller>(installer);
	}

	@Override
	public final void handleMessage(Message msg) {
		StrokeInstaller inst = outerRef.get();
		if (inst != null) {
			switch(msg.what) {
				case MSG_INSTALL_SUCCESS:  {
					inst.dialogHost.showToastTip(R.string.message_downlaod_stroke_complete);
					inst.inputController.isSelectionValid(msg.arg1);
					break;
				}
				case MSG_INSTALL_FAILED: {
					AlertDialog.Builder builder = new AlertDialog.Builder(inst.context);
					builder.setCancelable(true);
					builder.setTitle(inst.context.getString(R.string.app_name));
					builder.setNegativeButton(R.string.button_text_confirm, null);
					builder.setMessage(inst.context.getString(R.string.message_downlaod_stroke_install_error));
					AlertDialog dialog = builder.create();
					// Passes false to showDialogWithCancel, whereas the download prompt in
					// StrokeInstaller passes true.
					inst.dialogHost.showDialogWithCancel(dialog, false);
					break;
				}
			}
		}
	}
}
