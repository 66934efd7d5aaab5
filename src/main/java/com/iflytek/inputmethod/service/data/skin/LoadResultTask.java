/*
 * Loads the search candidate layer set for the default layout's resolution, loads its layers and
 * posts it through postLayoutData; a missing set is posted as null.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;

final class LoadResultTask implements Runnable {
	final SkinDataImpl host;
	final boolean isPrimary;
	final DataLoadCallback callback;
    LoadResultTask(SkinDataImpl host, boolean isPrimary, DataLoadCallback callback) {
    	this.host = host;
    	this.isPrimary = isPrimary;
    	this.callback = callback;
    }
	@Override
	public final void run() {
		DataProvider dataProvider = host.skinDataCallback.getValue();
		// host.defaultLayoutData must be set before this runs, since its resolution is read
		// without a check.
		SkinLayoutSet searchCandidate = dataProvider.getSearchCandidate(host.defaultLayoutData.resolution);
		if(searchCandidate == null) {
			host.postLayoutData(isPrimary, searchCandidate, callback);
			return;
		}
		searchCandidate.loadLayers(host.context, host, host.themeManager);
		host.postLayoutData(isPrimary, searchCandidate, callback);
	}
}
