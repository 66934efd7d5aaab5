/*
 * Calls one PluginMessageListener method for each message what code, casting msg.obj to that
 * method's argument type. Codes 1, 4, 5, 6, 7, 8, 9 and 10 are handled, and any other code falls
 * through without effect. onBack only defers to the base class.
 */
package com.iflytek.inputmethod.service.data.plugin;

import android.os.Message;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.MessageCallback;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.inputmethod.service.data.adapter.ModuleRequest;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;

public final class PluginMessageHandler extends BackgroundHandler {
	private PluginMessageListener listener;
	public PluginMessageHandler(PluginMessageListener listener,  MessageCallback callback) {
		super(ThreadId.INVALID_THREAD_ID);
		registCallback(callback);
		this.listener = listener;
	}
	@Override
	protected final void onBack(Message msg) {
		super.onBack(msg);
	}
	@Override
	protected final void execute(Message msg) {
		switch(msg.what) {
		// Each case needs msg.obj to match its cast, or a ClassCastException is thrown; code 1
		// ignores msg.obj.
		case 8:
			listener.onConfigChanged((PluginConfig)msg.obj);
			break;
		case 4:
			listener.processInstall((ServiceRequest) msg.obj);
			break;
		case 5:
			listener.processEnable((ModuleRequest)msg.obj);
			break;
		case 10:
			listener.processDeleteFile((ModuleRequest)msg.obj);
			break;
		case 6:
			listener.processUninstall((ModuleRequest)msg.obj);
			break;
		case 7:
			listener.processDisable((ModuleRequest)msg.obj);
			break;
		case 9:
			listener.processApkInstalled((ModuleRequest)msg.obj);
			break;
		case 1:
			listener.processInit();
			break;
		default:
			break;
		}
		
	}
	
}
