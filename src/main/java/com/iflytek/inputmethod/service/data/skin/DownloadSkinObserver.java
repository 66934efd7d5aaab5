package com.iflytek.inputmethod.service.data.skin;

import android.os.Message;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

/**
 * Skin download observer.
 */
final class DownloadSkinObserver extends DownloadObserver {

	final SkinChangeRequester manager;
	
	/**
	 * Constructor.
	 */
	DownloadSkinObserver( SkinChangeRequester manager ){
		this.manager = manager;
	}
	
	@Override
	public final void onAdded(DownloadObserverInfo downloadObserverInfo) {

	}

	@Override
	public final void onRemoved(DownloadObserverInfo downloadObserverInfo) {

	}

	@Override
	public final void onFinished(DownloadObserverInfo downloadObserverInfo) {
	}

	/**
	 * Only status 8 starts an install. The file path goes to the handler as message 0, which
	 * SkinChangeHandler turns into a SkinAddTask.
	 */
	@Override
	public final void onStatusChanged(DownloadObserverInfo downloadObserverInfo) {
		// Status changes with no info are ignored.
		if( downloadObserverInfo == null ){
			return;
		}
		switch( downloadObserverInfo.getStatus() ){
		case 8:
			/*
			 * Enter install process.
			 */
			Message msg = manager.handler
					.obtainMessage();
			msg.what = 0;
			msg.obj = downloadObserverInfo.getFilePath();
			msg.sendToTarget();
			break;
		}
	}

}
