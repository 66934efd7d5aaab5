/*
 * Lets settings code use the SettingsStore interface over an IAssistBinder. Each interface method
 * maps to one binder method with the same key and value, even though the binder method names
 * differ from the interface names.
 */
package com.iflytek.inputmethod.service.assist.settings.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;

/**
 * Forwards each SettingsStore call to the remote IAssistBinder. A RemoteException is swallowed,
 * so reads return false, null or 0, which callers cannot tell apart from real values. Other
 * exceptions propagate.
 */
public final class RemoteSettingsProxy implements SettingsStore {

	/**
	 * Used for every call and never null-checked, so it must be set at construction.
	 */
	private IAssistBinder service;
	
	public RemoteSettingsProxy(IAssistBinder service) {
		this.service = service;
	}
	
	@Override
	public final boolean putBoolean(String key, boolean value) {
		try {
			return service.updateFlag(key, value);
		} catch (RemoteException localRemoteException) {
		}
		// False here covers both a remote failure and a false reply from updateFlag.
		return false;
	}

	@Override
	public final String getStringValue(String key) {
		try {
			return service.getPathOf(key);
		} catch (RemoteException localRemoteException) {
		}
		return null;
	}

	@Override
	public final long getLong(String key) {
		try {
			return service.getVersionOf(key);
		} catch (RemoteException localRemoteException) {
		}
		return 0L;
	}

	@Override
	public final int getInt(String key) {
		try {
			return service.getStatusOf(key);
		} catch (RemoteException localRemoteException) {
		}
		return 0;
	}

	@Override
	public final void setFlag(String key, boolean value) {
		try {
			service.setLabelFlag(key, value);
		} catch (RemoteException localRemoteException) {
		}
	}

	@Override
	public final void putString(String key, String value) {
		try {
			service.setPair(key, value);
		} catch (RemoteException localRemoteException) {
		}
	}

	@Override
	public final void putLong(String key, long value) {
		try {
			service.setLongKey(key, value);
		} catch (RemoteException localRemoteException) {
		}
	}

	@Override
	public final void putInt(String key, int value) {
		try {
			service.setLabelValue(key, value);
		} catch (RemoteException localRemoteException) {
		}
	}

	/**
	 * Reads the encrypted caller through getPathOf and decrypts it with the same key string as
	 * AssistSettings.getDecryptedCaller. Returns null when the value is empty or missing, or when
	 * the remote call fails.
	 */
	@Override
	public final String getString() {
		try {
			String jiami = service.getPathOf("terminal_caller_jiami");
			if(!TextUtils.isEmpty(jiami)) {
				return CipherUtil.decrypt(jiami, "terminal_caller_jiami");
			}
		} catch (RemoteException localRemoteException) {
		}
		return null;
	}

	/**
	 * Clearing is delegated entirely to the binder's onSave call.
	 */
	@Override
	public final void clear() {
        try {
        	service.onSave();
	    } catch(RemoteException localRemoteException){
		}
	}
}
