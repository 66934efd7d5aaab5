/*
 * Serves the user-phrase IPC interface by unwrapping this package's adapters into phrase objects,
 * handing the work to a ResourceCallbackManager, and returning results through two listeners.
 * Group loads start in registerListener and come back through the one-argument onResult.
 * Operations store a callback and come back through the two-argument onResult or through a
 * CallbackForwarder. The callback field is shared by all operations, so each new request replaces
 * the listener that an earlier one will report to.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.os.RemoteException;

import com.iflytek.inputmethod.input.view.display.newuserphrase.PhraseModeConstants;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.NewUserPhraseData;
import com.iflytek.inputmethod.service.data.ipc.PhraseOperater;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseListener;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseOperaterListener;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseStub;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;

/**
 * RemoteUserPhrase 代理类
 * 
 */
public final class RemoteCallbackStub extends RemoteUserPhraseStub implements ValueCallback, Callback {

	/**
	 * Package-visible so that CallbackForwarder can read it when a save completes.
	 */
	RemoteUserPhraseOperaterListener callback;
	private ResourceCallbackManager service;
	private RemoteUserPhraseListener listener;
	
	public RemoteCallbackStub(ResourceCallbackManager service) {
		this.service = service;
	}

	@Override
	public void onResult(Object status, Object data) {
		Integer state = (Integer) status;
		
		if (callback != null) {
			// Null data still produces a SessionAdapter, which reports zero groups, rather than a
			// null argument.
			PhraseGroupList session = (PhraseGroupList) data;
			try {
				
				callback.onOperation(state, new SessionAdapter(session));
			} catch (RemoteException e) {
				// 回调失败
			}
		}
	}

	@Override
	public void onResult(Object data) {
		PhraseGroupList phraseData = (PhraseGroupList) data;
		try {
			if(listener != null){
				// Unlike the status path, a null result is passed on as null instead of as an
				// empty adapter.
				if(phraseData != null){
					listener.onLoaded(new SessionAdapter(phraseData));
				}else{
					listener.onLoaded(null);
				}
			}
		} catch (RemoteException e) {
			// 回调失败
		}
	}

	@Override
	public void registerListener(RemoteUserPhraseListener listener) {
		this.listener = listener;
		if (service != null) {
			service.requestGroups(this);
		}
	}

	@Override
	public void registerGroupData(RemoteUserPhraseGroupData session,
			RemoteUserPhraseOperaterListener callback) {
		// Nothing is stored or sent when the session or service is null; the session must be a
		// SessionAdapter or the cast fails.
		if (session != null && service != null) {
			this.callback = callback;
			if (callback != null) {
				service.saveGroupsAsync(((SessionAdapter) session).getSession(), new CallbackForwarder(this));
			} else {
				service.saveGroupsAsync(((SessionAdapter) session).getSession(), null);
			}
		}
	}

	@Override
	public void registerGroup(NewUserPhraseData w) {
		if (service != null) {
			service.addPendingPhrase(((PageInfoAdapter) w).getInfo());
		}
	}

	@Override
	public void registerItem(PhraseOperater z) {
		if (service != null) {
			service.addPendingGroup(((PageListAdapter) z).getList());
		}
	}

	@Override
	public void updatePhrase(String path, int kbType, boolean autoReplacePhrase,
			RemoteUserPhraseOperaterListener callback) {
		if (service != null) {
			// kbType 1 selects MODE_ONE; any other value, including 0, selects MODE_TWO.
			int type = kbType == 1 ? PhraseModeConstants.MODE_ONE : PhraseModeConstants.MODE_TWO;
			this.callback = callback;
			service.handlePhraseAction(path, type, autoReplacePhrase, this);
		}
	}

	@Override
	public void addPhrase(String path, int kbType, RemoteUserPhraseOperaterListener callback) {
		if (service != null) {
			this.callback = callback;
			int kbMode = kbType == 1 ? PhraseModeConstants.MODE_ONE : PhraseModeConstants.MODE_TWO;
			service.lookupPhrase(path, this);
		}
	}
	
	/**
	 * Clears both listeners so that any result arriving afterwards is dropped.
	 */
	public void reset(){
		listener = null;
		callback = null;
	}
}
