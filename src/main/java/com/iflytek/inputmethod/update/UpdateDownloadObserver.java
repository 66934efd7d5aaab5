/*
 * Watches download status changes for a manual update and reacts to two status codes, each for the
 * controller's pending update info: 6 shows the normal update dialog, and 8 opens the update URL.
 * Other statuses and the add, finish and remove events are ignored.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class UpdateDownloadObserver extends DownloadObserver {
	final ManualUpdateController owner;

	public UpdateDownloadObserver(ManualUpdateController controller)
	{
		this.owner = controller;
	}

	private void unregisterObserver()
	{
		this.owner.serviceContext.getDownloadController().setTaskListener(this);
	}

	@Override
	public final void onAdded(DownloadObserverInfo observerInfo)
	{
	}

	@Override
	public final void onFinished(DownloadObserverInfo observerInfo)
	{
	}

	@Override
	public final void onRemoved(DownloadObserverInfo observerInfo)
	{
	}

	@Override
	public final void onStatusChanged(DownloadObserverInfo observerInfo)
	{
		int status = observerInfo.getStatus();
		if (status == 6)
		{
			this.owner.showNormalDialog(this.owner.pendingInfo);
			unregisterObserver();
		}
		else if (status== 8)
		{
			this.owner.openUpdateUrl(this.owner.pendingInfo);
			unregisterObserver();
		}
	}
}
