/*
 * Receives install requests for downloaded skins on the handler's thread and queues the actual
 * work as a SkinAddTask, so the handler thread only does the hand-off.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.log.DebugLog;

public final class SkinChangeHandler extends Handler{
	
	final SkinChangeManager dataManager;
	
	/**
	 * Constructor.
	 */
	public SkinChangeHandler( SkinChangeManager dataManager )
	{
		this.dataManager = dataManager;
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 0 carries the downloaded file path as a String and is sent when a skin download
		// reaches status 8; other message codes are ignored.
		switch( msg.what ){
		case 0: {
			// Skin installed: continue the work on the skin task queue.
			String path = (String) msg.obj;
			SkinChangeManager manager = dataManager;
			if (DebugLog.isDebug()) {
				DebugLog.debug("SkinChangeManager", "handleSkinChangeInstallSuccess(), path is " + path);
			}
			TaskRunner.executeSerial(new SkinAddTask(manager, path), ResourceType.eSkin);
			break;
		}
		}
	}

}
