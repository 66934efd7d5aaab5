/*
 * Routes download status changes to the update controller by task type. Type 14, the type used for
 * the check-URL download, leads to the install steps. Type 17, the type startDownload uses for the
 * package, leads to address reporting or size checks.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.handle.TaskFlags;

/**
 * [DownloadObserver]. <BR>
 * 下载监听
 */
final class DownloadObserver extends
		com.iflytek.inputmethod.service.assist.download.DownloadObserver {

	/**
	 * 外部管理器. <BR>
	 */
	final UpdateController mOwner;

	DownloadObserver(UpdateController controller) {
		mOwner = controller;
	}

	@Override
	public void onStatusChanged(DownloadObserverInfo info) {
		int status = info.getStatus();
		switch (info.getType()) {
		case 14:
			UpdateInfo updateInfo = mOwner.updateInfo;
			// Type 14 changes are dropped while the controller holds no update info.
			if (null != updateInfo) {
				if (status == 6) {
					mOwner.startInstall(updateInfo);
				} else if (status == 8) {
					mOwner.installPackage(updateInfo);
				}
			}
			break;
		case 17:
			if (status == 4) {
				// Status 4 reports an address only when hasOnlyFlag32 accepts the task flags;
				// other status 4 changes do nothing.
				if (TaskFlags.hasOnlyFlag32(info.getFlags())) {
					info.getFilePath();
					mOwner.reportDownloadAddress();
				}
			} else if (status == 2 || status == 3) {
				mOwner.checkDownloadedSize(info);
			}
			break;
		}
	}

	@Override
	public final void onAdded(DownloadObserverInfo info) {
	}

	@Override
	public final void onRemoved(DownloadObserverInfo info) {
	}

	@Override
	public final void onFinished(DownloadObserverInfo info) {
	}

}
