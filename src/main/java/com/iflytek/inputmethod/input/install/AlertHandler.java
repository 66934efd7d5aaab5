/*
 * Runs on the main looper and turns delayed messages from DefaultAlertManager into UI. It shows a
 * piracy dialog (what 1), an install-location prompt (4), a toast whose text is in obj (5), a
 * notice (8), the authorization declaration (12), or a guide whose type is carried in arg2 (13).
 * It reads the manager's package fields (context, dialogHost and the prompt helpers) directly, and
 * does nothing once the manager is gone. For the dialog cases, arg1 counts attempts: it starts at
 * 0, and each refusal reposts the same what with arg1+1 after 500 ms while arg1 is below 3, so
 * there are at most four attempts.
 */
package com.iflytek.inputmethod.input.install;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

final class AlertHandler extends Handler {
	/**
	 * Held weakly so queued messages keep no strong link to the manager; a message that arrives
	 * after it is collected is simply dropped.
	 */
	private WeakReference<DefaultAlertManager> managerRef;

	AlertHandler(DefaultAlertManager owner) {
		// Bound to the main looper, so dialogs and toasts are built on the UI thread whichever
		// thread posts the message.
		super(Looper.getMainLooper());
		managerRef = new WeakReference<DefaultAlertManager>(owner);
	}

	@Override
	public final void handleMessage(Message message) {
		DefaultAlertManager manager = managerRef.get();
		if (manager != null) {
			boolean handled = false;
			switch (message.what) {
			// piracy alert
			case 1:
				if (manager.settingDialog == null) {
					// Created lazily and stored on the manager, so retries and later messages
					// reuse the same PiracyDialog.
					manager.settingDialog = new PiracyDialog(manager.context);
				}
				Dialog d = manager.settingDialog.createDialog(new SwitchImeClickListener(
						manager), new ManagerCancelListener(manager));
				// A false result means the host did not show the dialog, which is what triggers
				// the retry below.
				boolean shown = manager.dialogHost.showDialog(d);
				if (!shown) {
					if (message.arg1 < 3) {
						sendMessageDelayed(obtainMessage(message.what, message.arg1 + 1, 0),
								500L);
					}
				}
				break;

			// notice
			case 8:
				manager.showNotice();
				break;

			// toast
			case 5:
				ToastUtils.showToastText(manager.context, (String) message.obj, true);
				break;

			// guide
			case 13:
				// arg2 is copied into the retry so that the same guide type is attempted again.
				handled = manager.showGuide(message.arg2);
				if (!handled && message.arg1 < 3) {
					sendMessageDelayed(obtainMessage(message.what, message.arg1 + 1,
							message.arg2), 500L);
				}
				break;

			// install location prompt
			case 4:
				handled = false;
				// onFinishInput assigns launchGuide before it posts what 4; if it is still null,
				// the message counts as unhandled and is retried.
				if (manager.launchGuide != null) {
					Dialog dialog = manager.launchGuide.createDialog(new LocationTipClickListener(manager));
					handled = manager.dialogHost.showDialog(dialog);
				}
				if (!handled && message.arg1 < 3) {
					sendMessageDelayed(obtainMessage(message.what, message.arg1 + 1, 0),
							500L);
				}
				break;

			// authorization declaration
			case 12:
				// Starts as true so that no retry is scheduled when there is no authDialog to
				// show.
				handled = true;
				if (manager.authDialog != null) {
					Dialog authDeclDialog = manager.authDialog.showAuth(new ManagerCallback(manager));
					// the platform AlertDialog installs its content view only once created
					authDeclDialog.create();
					Window window = authDeclDialog.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					 params.width = (int)(params.width);
					    // Stretches the dialog window to the full screen width and height reported
					    // by DeviceUtils.
					    params.width = DeviceUtils.getScreenWidth(authDeclDialog.getContext());
					    params.height = DeviceUtils.getScreenHeight(authDeclDialog.getContext());
					    window.setAttributes((WindowManager.LayoutParams)params);
					 
					// 对话框有默认的几像素margin，重新指定此控件margin与屏幕边界的距离。
					LinearLayout ll = (LinearLayout) authDeclDialog.getWindow().getDecorView().findViewById(R.id.ll_dialog);
					LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) ll.getLayoutParams();
				    // Fixed 50-pixel side margins for the ll_dialog container; LayoutParams
				    // margins are in pixels, not dp.
				    llparams.leftMargin=50;
					llparams.rightMargin=50;
					ll.setLayoutParams(llparams);
					handled = manager.dialogHost.showDialog(authDeclDialog);
				}
				if (!handled && message.arg1 < 3) {
					sendMessageDelayed(obtainMessage(message.what, message.arg1 + 1, 0),
							500L);
				}
				break;

			default:
				break;
			}
		}
	}
}
