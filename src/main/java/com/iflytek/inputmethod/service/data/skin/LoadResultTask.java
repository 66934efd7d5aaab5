package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;

final class LoadResultTask implements Runnable {
	final SkinDataImpl host;
	final boolean flag;
	final DataLoadCallback callback;
    LoadResultTask(SkinDataImpl host, boolean flag, DataLoadCallback callback) {
    	this.host = host;
    	this.flag = flag;
    	this.callback = callback;
    }
	@Override
	public final void run() {
		DataProvider dataProvider = host.skinDataCallback.getValue();
		SkinLayoutSet max = dataProvider.getSearchCandidate(host.defaultLayoutData.resolution);
		if(max == null) {
			host.postLayoutData(flag, max, callback);
			return;
		}
		// Layers load before the host receives the set.
		max.loadLayers(host.context, host, host.themeManager);
		host.postLayoutData(flag, max, callback);
	}
}
