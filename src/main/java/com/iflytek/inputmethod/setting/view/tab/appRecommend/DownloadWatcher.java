/*
 * Listens for download events and pushes them into an AppRecommendDetailView. Status changes and
 * removals go to its static updateDownloadState, while a finished download resets the shown app's
 * download status and refreshes its install button; additions are ignored.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

/**
 * 监听下载状态并刷新详情页
 */
final class DownloadWatcher extends DownloadObserver{
	final AppRecommendDetailView owner;
	
	DownloadWatcher(AppRecommendDetailView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAdded(DownloadObserverInfo ob){}
	
	@Override
	public final void onStatusChanged(DownloadObserverInfo ob){
		AppRecommendDetailView.updateDownloadState(owner, ob);
	}
	
	@Override
	public final void onRemoved(DownloadObserverInfo ob){
		AppRecommendDetailView.updateDownloadState(owner, ob);
	}
	
	@Override
	public final void onFinished(DownloadObserverInfo ob){
		String packageName = ob.getPackageName();
		// Only the finish of the app currently shown counts; a null package name or a null
		// recommendInfo leaves the view untouched.
		if (null != packageName && null != owner.recommendInfo) {
			String recomPkg = owner.recommendInfo.getPackageName();
			if (packageName.equals(recomPkg)) {
				owner.recommendInfo.setDownloadStatus(0);
				owner.updateInstallButton();
			}
		}
	}
}
