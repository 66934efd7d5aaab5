/*
 * Preference listener for DataManager: each settings change stamps the current time into its inner
 * preferences, and each error becomes an ErrorLog sent to its log callback.
 */
package com.iflytek.inputmethod.service.data;

import com.iflytek.common.lib.prefs.PrefsListener;

final class DataManagerListener implements PrefsListener {
	final DataManager dataManager;

	DataManagerListener(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	@Override
	public void onChanged() {
		dataManager.innerPreferences.setSettingsUpdateKey(System.currentTimeMillis());
	}

	@Override
	public void onError(String info) {
		dataManager.logCallback.onLog(ErrorLogFactory.create(dataManager.context, "settings", info));
	}
}
