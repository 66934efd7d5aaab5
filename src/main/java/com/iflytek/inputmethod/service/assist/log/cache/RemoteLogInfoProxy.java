/*
 * Adapts a remote InputInfoService to the local StatusInfo interface by forwarding each getter
 * across the binder. A RemoteException is swallowed and a default returned instead: null for
 * strings and the Rect, 0 for ints, and false for isOnline. Callers therefore cannot tell a failed
 * call from a real zero or null value.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.graphics.Rect;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoService;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

/**
 * 系统状态信息获取代理
 * 
 */
public final class RemoteLogInfoProxy implements StatusInfo {
	/**
	 * 远程服务
	 */
	private InputInfoService remoteService;

	/**
	 * 构造函数
	 * 
	 * @param remoteService
	 *            远程服务
	 */
	public RemoteLogInfoProxy(InputInfoService remoteService) {
		// Stored as given. Only RemoteException is caught below, so a null service would fail on
		// the first getter.
		this.remoteService = remoteService;
	}

	@Override
	public String getLocale() {
		try {
			// Each getter follows this pattern: return the remote value, or fall through to the
			// default after the exception is ignored.
			return remoteService.getLocale();
		} catch (RemoteException e) {
		}
		return null;
	}

	@Override
	public int getWidth() {
		try {
			return remoteService.getWidth();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getSkinId() {
		try {
			return remoteService.getSkinId();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getDensity() {
		try {
			return remoteService.getDensity();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getTheme() {
		try {
			return remoteService.getTheme();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getHeight() {
		try {
			return remoteService.getHeight();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public Rect getWindowBounds() {
		try {
			// Null here means either that the remote side has no bounds or that the call failed.
			return remoteService.getWindowBounds();
		} catch (RemoteException e) {
		}
		return null;
	}

	@Override
	public int getOrientation() {
		try {
			return remoteService.getOrientation();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getUserLevel() {
		try {
			return remoteService.getUserLevel();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public String getVersionName() {
		try {
			return remoteService.getVersionName();
		} catch (RemoteException e) {
		}
		return null;
	}

	@Override
	public int getFontSize() {
		try {
			return remoteService.getFontSize();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getKeyboardHeight() {
		try {
			return remoteService.getKeyboardHeight();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public int getRetryCount() {
		try {
			return remoteService.getRetryCount();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public String getDeviceModel() {
		try {
			return remoteService.getDeviceModel();
		} catch (RemoteException e) {
		}
		return null;
	}

	@Override
	public int getPlatform() {
		try {
			return remoteService.getPlatform();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public String getOsVersion() {
		try {
			return remoteService.getOsVersion();
		} catch (RemoteException e) {
		}
		return null;
	}

	@Override
	public int getAppVersionCode() {
		try {
			return remoteService.getAppVersionCode();
		} catch (RemoteException e) {
		}
		return 0;
	}

	@Override
	public boolean isOnline() {
		try {
			// False covers both a remote answer of offline and a failed call.
			return remoteService.isOnline();
		} catch (RemoteException e) {
		}
		return false;
	}
}
