/*
 * Supplies device and client details from the local process: most values come from a DeviceInfo
 * built at construction, account fields from AssistSettings, and uuid, uid, caller and channel id
 * from stored values. It gives local answers for the same interface that AssistInfoProxy fills
 * from a remote binder.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;

import com.iflytek.common.util.device.CellInfo;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.device.PathUtil;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 客户端信息实现类，设备信息从DeviceInfo类中获得。
 */
public final class LocalAssistInfo implements DeviceInfoProvider {

	private DeviceInfo localInfo;
	/**
	 * Used for the ime status, package name, config path and the channel resource.
	 */
	private Context appContext;

	/**
	 * Starts empty, unlike token and extraData, which stay null until their setters run.
	 */
	private String userId = "";
	private String token;
	private String deviceId = "";
	private String extraData;
	private String channelId;

	protected LocalAssistInfo(Context context) {
		// appContext holds the application context, while DeviceInfo receives the context that was
		// passed in.
		appContext = context.getApplicationContext();
		localInfo = new DeviceInfo(context);
	}

	@Override
	public final void setChannelId(String channel) {
		channelId = channel;
	}

	@Override
	public final String getSessionId() {
		return localInfo.getSessionId();
	}

	@Override
	public final int getVersionCode() {
		return localInfo.getVersionCode();
	}

	@Override
	public final String getAppVersion() {
		return localInfo.getAppVersion();
	}

	@Override
	public final String getChannel() {
		return localInfo.getChannel();
	}

	@Override
	public final String getImei() {
		return localInfo.getImei();
	}

	@Override
	public final int getNetworkType() {
		return localInfo.getNetworkSubtypeCode();
	}

	@Override
	public final boolean isOnline() {
		return localInfo.isOnline();
	}

	@Override
	public final String getUserName() {
		return localInfo.getUserName();
	}

	@Override
	public final String getLanguage() {
		return localInfo.getLanguage();
	}

	@Override
	public final String getOsType() {
		return localInfo.getOsType();
	}

	@Override
	public final String getAppType() {
		return "100IME";
	}

	@Override
	public final String getModel() {
		return localInfo.getModel();
	}

	@Override
	public final void setUuid(String uuid) {
		// The uuid is stored in token and returned by getUuid.
		token = uuid;
	}

	@Override
	public final String getUuid() {
		return token;
	}

	@Override
	public final String getImeStatus() {
		// If the ime status lookup throws anything, "2" is returned.
		String imeStatus = "2";
		try {
			imeStatus = String.valueOf(InputMethodUtil.getImeStatus(appContext));
		} catch (Exception e) {
			// do nothing
		}
		return imeStatus;
	}

	@Override
	public final void setUid(String uid) {
		userId = uid;
	}

	/**
	 * Returns an empty string until setUid is called.
	 */
	@Override
	public final String getUid() {
		return userId;
	}

	@Override
	public final void setCaller(String caller) {
		// The caller value is stored in extraData and read back by getCaller.
		extraData = caller;
	}

	@Override
	public final String getCaller() {
		return extraData;
	}

	@Override
	public final String getDeviceId() {
		return deviceId;
	}

	@Override
	public final String getLoginSid() {
		// Read from AssistSettings on each call, as are the user account and user id below.
		return AssistSettings.getLoginSid();
	}

	@Override
	public final String getChannelId() {
		// Loaded lazily from the channel_id string resource on the first read and then cached; a
		// value set through setChannelId wins, and setting null makes the next read load the
		// resource again.
		if (null == channelId) {
			channelId = appContext.getString(R.string.channel_id);
		}
		return channelId;
	}

	@Override
	public final String getImsi() {
		return localInfo.getImsi();
	}

	@Override
	public final String getUserAgent() {
		return localInfo.getUserAgent();
	}

	@Override
	public final String getUserAccount() {
		return AssistSettings.getUserAccount();
	}

	@Override
	public final String getUserId() {
		return AssistSettings.getUserId();
	}

	@Override
	public final String getCellInfo() {
		// Builds mcc|mnc|x|cid|cellType, where x is lac for cell type 0 and the signal strength
		// otherwise; mcc 1, mnc 2, lac 3, cid 4 and type 0 give "1|2|3|4|0", and the same cell
		// with type 1 and strength -80 gives "1|2|-80|4|1". Returns null when no carrier info is
		// available.
		CellInfo cellInfo = localInfo.getCarrierInfo();
		String info = null;
		if (null != cellInfo) {
			StringBuilder sb = new StringBuilder();
			sb.append(cellInfo.mcc).append("|");
			sb.append(cellInfo.mnc).append("|");
			if (cellInfo.cellType == 0) {
				sb.append(cellInfo.lac);
			} else {
				sb.append(cellInfo.signalStrength);
			}
			sb.append("|").append(cellInfo.cid).append("|").append(cellInfo.cellType);

			info = sb.toString();
		}
		return info;

	}

	@Override
	public final String getMacAddress() {
		return localInfo.getMacAddress();
	}

	@Override
	public final String getAndroidId() {
		return localInfo.getAndroidId();
	}

	@Override
	public final String getSerialNumber() {
		return localInfo.getSerialNumber();
	}

	@Override
	public final String getPackageName() {
		return appContext.getPackageName();
	}

	@Override
	public final String getPackagePath() {
		return localInfo.getApkPath();
	}

	@Override
	public final String getConfigPath() {
		return PathUtil.getAppFilesDirPath(appContext);
	}
}
