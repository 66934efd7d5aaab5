/*
 * Once the permission is granted, builds a StrokeInstaller from the dispatcher's context, activity
 * host, assist service and input state, then starts the install for the stored action id.
 */
package com.iflytek.inputmethod.input.handler;

import com.iflytek.inputmethod.input.stroke.StrokeInstaller;
import com.iflytek.inputmethod.permission.PermissionCallback;

final class StrokePermissionCallback implements PermissionCallback {

	private final InputEventDispatcher owner;
	private final int actionId;

	StrokePermissionCallback(InputEventDispatcher inputEventDispatcher, int actionId) {
		owner = inputEventDispatcher;
		this.actionId = actionId;
	}

	@Override
	public final void onGranted() {
		StrokeInstaller installer = new StrokeInstaller(owner.context, owner.activityHost, owner.assistService,
				owner.inputState);
		installer.startStrokeInstall(actionId);
	}
}
