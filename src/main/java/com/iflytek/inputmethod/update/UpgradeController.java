/*
 * Operations on one plugin's upgrade: query install state, check for an upgrade, start it.
 */
package com.iflytek.inputmethod.update;

public interface UpgradeController {
	int getInstallState();

	void checkUpgrade();

	void startUpgrade();
}
