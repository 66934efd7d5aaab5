package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.ResultCallback2;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;

final class LoadResultTask implements Runnable {
	final SkinDataImpl host;
	final boolean flag;
	final ResultCallback2 callback;
    LoadResultTask(SkinDataImpl host, boolean flag, ResultCallback2 callback) {
    	this.host = host;
    	this.flag = flag;
    	this.callback = callback;
    }
	@Override
	public final void run() {
		DataProvider dataProvider = (DataProvider) host.skinDataCallback.getValue();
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
