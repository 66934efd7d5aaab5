/*
 * Supplies device and client details by asking the remote IAssistBinder first. For many values a
 * RemoteException falls back to a DeviceInfo built from the context at construction, and for
 * others it yields null. Some values never touch the binder: fixed strings, nulls, the ime status,
 * the package path and the config path. The four set methods do nothing, so no value can be
 * changed through this class.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;
import android.os.RemoteException;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.device.PathUtil;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;
import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

/**
 * 客户端信息实现代理类，从远程客户端服务中获取相关信息。
 */
public final class AssistInfoProxy implements DeviceInfoProvider {

	private Context context;
	private IAssistBinder remoteInfo;
	/**
	 * Built once in the constructor; it is read after a remote call has thrown RemoteException,
	 * and for the package path.
	 */
	private DeviceInfo localInfo;

	public AssistInfoProxy(Context context, IAssistBinder remoteInfo) {
		this.context = context;
		this.remoteInfo = remoteInfo;
		localInfo = new DeviceInfo(context);
	}

	@Override
	public final String getSessionId() {
		String ret = "";
		// Only RemoteException is caught, so any other exception from the binder reaches the
		// caller, and a null returned by the binder is passed on without falling back.
		try {
			ret = remoteInfo.getSessionId();
		} catch (RemoteException e) {
			ret = localInfo.getSessionId();
		}
		return ret;
	}

	@Override
	public final int getVersionCode() {
		// The -1 start value is replaced by either the remote or the local result.
		int ret = -1;
		try {
			ret = remoteInfo.getVersionCode();
		} catch (RemoteException e) {
			ret = localInfo.getVersionCode();
		}
		return ret;
	}

	@Override
	public final String getAppVersion() {
		String ret = "";
		try {
			ret = remoteInfo.getAppVersion();
		} catch (RemoteException e) {
			ret = localInfo.getAppVersion();
		}
		return ret;
	}

	@Override
	public final String getChannel() {
		String ret = "";
		try {
			ret = remoteInfo.getChannel();
		} catch (RemoteException e) {
			ret = localInfo.getChannel();
		}
		return ret;
	}

	@Override
	public final String getImei() {
		String ret = "";
		try {
			ret = remoteInfo.getImei();
		} catch (RemoteException e) {
			ret = localInfo.getImei();
		}
		return ret;
	}

	@Override
	public final int getNetworkType() {
		int ret = -1;
		try {
			ret = remoteInfo.getNetworkType();
		} catch (RemoteException e) {
			// The fallback uses the local network subtype code, the same source LocalAssistInfo
			// uses for this value.
			ret = localInfo.getNetworkSubtypeCode();
		}
		return ret;
	}

	@Override
	public final boolean isOnline() {
		boolean ret = false;
		try {
			ret = remoteInfo.isOnline();
		} catch (RemoteException e) {
			ret = localInfo.isOnline();
		}
		return ret;
	}

	@Override
	public final String getUserName() {
		String ret = "";
		try {
			ret = remoteInfo.getUserName();
		} catch (RemoteException e) {
			ret = localInfo.getUserName();
		}
		return ret;
	}

	@Override
	public final String getLanguage() {
		String ret = "";
		try {
			ret = remoteInfo.getLanguage();
		} catch (RemoteException e) {
			ret = localInfo.getLanguage();
		}
		return ret;
	}

	@Override
	public final String getOsType() {
		return "android";
	}

	@Override
	public final String getAppType() {
		return "100IME";
	}

	@Override
	public final String getModel() {
		String ret = "";
		try {
			ret = remoteInfo.getModel();
		} catch (RemoteException e) {
			ret = localInfo.getModel();
		}
		return ret;
	}

	/**
	 * The value is ignored; this proxy keeps no settable state.
	 */
	@Override
	public final void setCaller(String caller) {

	}

	@Override
	public final void setUuid(String uuid) {

	}

	@Override
	public final void setUid(String uid) {

	}

	/**
	 * These identifiers are not provided through the proxy and come back as null.
	 */
	@Override
	public final String getImsi() {
		return null;
	}

	@Override
	public final String getMacAddress() {
		return null;
	}

	@Override
	public final String getAndroidId() {
		return null;
	}

	@Override
	public final String getSerialNumber() {
		return null;
	}

	@Override
	public final String getUid() {
		return null;
	}

	@Override
	public final String getImeStatus() {
		// If the ime status lookup throws anything, the string "2" is returned unchanged.
		String imeStatus = "2";
		try {
			imeStatus = String.valueOf(InputMethodUtil.getImeStatus(context));
		} catch (Exception e) {
			// do nothing
		}
		return imeStatus;
	}

	@Override
	public final void setChannelId(String channel) {
	}

	@Override
	public final String getUuid() {
		// The value comes from the binder's getRegion, and a RemoteException leaves it null with
		// no local fallback; the getters below read carrier, device id, login sid, channel id,
		// account and user id the same way.
		String ret = null;
		try {
			ret = remoteInfo.getRegion();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getCaller() {
		String ret = null;
		try {
			ret = remoteInfo.getCarrier();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getDeviceId() {
		String ret = null;
		try {
			ret = remoteInfo.getDeviceId();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getLoginSid() {
		String ret = null;
		try {
			ret = remoteInfo.getLoginSid();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getChannelId() {
		String ret = null;
		try {
			ret = remoteInfo.getChannelId();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getUserAccount() {
		String ret = null;
		try {
			ret = remoteInfo.getUserAccount();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getUserId() {
		String ret = null;
		try {
			ret = remoteInfo.getUserId();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getCellInfo() {
		return null;
	}

	@Override
	public final String getPackageName() {
		// The local package name is the default and is returned only if the remote call throws.
		String ret = context.getPackageName();
		try {
			ret = remoteInfo.getPackageName();
		} catch (RemoteException e) {
			// do nothing
		}
		return ret;
	}

	@Override
	public final String getPackagePath() {
		// Read locally without asking the binder.
		return localInfo.getApkPath();
	}

	@Override
	public final String getConfigPath() {
		return PathUtil.getAppFilesDirPath(context);
	}

	@Override
	public final String getUserAgent() {

		String ret = "";
		try {
			ret = remoteInfo.getUserAgent();
		} catch (RemoteException e) {
			ret = localInfo.getUserAgent();
		}
		return ret;

	}
}
