/*
 * Loads the balloon candidate layout for the default layout's resolution, lays out its items and
 * posts it through postBalloonData together with the request id. The id and primary flag pass
 * through unchanged, and a missing default layout or balloon posts null for the same id.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;

final class LoadEntryTask implements Runnable {
	final SkinDataImpl host;
	final boolean isPrimary;
	final int id;
	final DataLoadCallback callback;
    LoadEntryTask(SkinDataImpl host, boolean isPrimary, int id, DataLoadCallback callback) {
    	this.host = host;
    	this.isPrimary = isPrimary;
    	this.id = id;
    	this.callback = callback;
    }
	@Override
	public final void run() {
		DataProvider dataProvider = host.skinDataCallback.getValue();
		if(host.defaultLayoutData == null) {
			host.postBalloonData(id, isPrimary, null, callback);
			return;
		}
		CandidateLayout balloon = dataProvider.getBalloon(host.defaultLayoutData.resolution);
		if(balloon == null) {
			host.postBalloonData(id, isPrimary, null, callback);
			return;
		}
		// Items are laid out on the thread running the task, before the post.
		balloon.layoutItems(host.context, host, host.themeManager);
		host.postBalloonData(id, isPrimary, balloon, callback);
	}
}
