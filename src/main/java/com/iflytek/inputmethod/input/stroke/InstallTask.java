/*
 * Background job started by StrokeInstaller that installs the package from its fixed external path
 * and posts the outcome to the installer's handler, so the UI work happens on the handler's
 * thread.
 */
package com.iflytek.inputmethod.input.stroke;

final class InstallTask implements Runnable {
	final StrokeInstaller owner;
	final int taskId;

	InstallTask(StrokeInstaller installer, int taskId) {
		owner = installer;
		this.taskId = taskId;
	}

	@Override
	public final void run() {
		boolean installResult = StrokePackageManager.installPackage(StrokePackageManager.getPackagePath(), owner.context);
		if (installResult) {
			// The task id goes into both arg1 and arg2. The success branch of the handler reads
			// only arg1.
			owner.handler.sendMessage(owner.handler.obtainMessage(StrokeInstallHandler.MSG_INSTALL_SUCCESS, taskId, taskId));
		} else {
			owner.handler.sendEmptyMessage(StrokeInstallHandler.MSG_INSTALL_FAILED);
		}
	}
}
