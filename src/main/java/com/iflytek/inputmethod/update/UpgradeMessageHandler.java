/*
 * Moves upgrade events onto the main thread for a manual update controller, holding the controller
 * weakly so pending messages do not keep it alive. Messages are dropped once the controller is
 * collected or dismissed.
 */
package com.iflytek.inputmethod.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;

import java.lang.ref.WeakReference;

final class UpgradeMessageHandler extends Handler {
	private WeakReference<ManualUpdateController> ref;

	UpgradeMessageHandler(ManualUpdateController controller)
	{
		super(Looper.getMainLooper());
		this.ref = new WeakReference<>(controller);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		ManualUpdateController controller = this.ref.get();
		if ((controller == null) || (controller.dismissed))
			return;
		switch (msg.what)
		{
			default:
				return;
			case 1:
				// what 1 carries an UpgradeResponseMsg: incremental upgrades get the save dialog,
				// normal ones get the saved-install dialog, and any other type gets the normal
				// dialog.
				UpgradeResponseMsg responseMsg = (UpgradeResponseMsg)msg.obj;
				int upgradeType = responseMsg.getUpgradeType();
				if (upgradeType == UpgradeResponseMsg.INCREMENTAL)
					controller.showSaveDialog(controller.pendingInfo, responseMsg);
				else if (upgradeType == UpgradeResponseMsg.NORMAL)
					controller.showSavedInstallDialog(controller.pendingInfo, responseMsg);
				else
					controller.showNormalDialog(controller.pendingInfo);
				break;
			case 2:
				// what 2 needs a non-null Boolean in obj: true starts the update, and false falls
				// back to the normal dialog.
				if (((Boolean)msg.obj).booleanValue())
					controller.startUpdate(controller.pendingInfo);
				else
					controller.showNormalDialog(controller.pendingInfo);
				break;
			case 3:
				controller.handleUpdateInfo((UpdateInfo) msg.obj);
				break;
		}

	}
}
