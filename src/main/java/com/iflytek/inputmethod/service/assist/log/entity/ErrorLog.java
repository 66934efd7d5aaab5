/*
 * Records one error event (code, message, time, session mode, engine type and MSC session id) on
 * top of the common IFlyLog fields. getLogContent builds a JSON object that also carries version,
 * apcode, df and usedapp. toString gives the same data as semicolon-separated text, and parseLog
 * reads action, code and message back from it. The error time falls back to the creation time when
 * unset, tidy clears the per-error values for reuse, and ErrorLogCreator rebuilds instances from a
 * Parcel.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.service.assist.log.LogTextUtils;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误记录
 */
public class ErrorLog extends IFlyLog implements Parcelable, Serializable {
	private static final long serialVersionUID = -5506248353246183359L;

	public static final Parcelable.Creator<ErrorLog> CREATOR = new ErrorLogCreator();

	private int errorCode;
	private String errorMsg;
	private int sessionMode;
	private int engineType;
	private String mscSessionId;
	private long errorTime;

	/**
	 * Stores wall-clock milliseconds; because the value is non-zero, resolveErrorTime keeps it
	 * instead of substituting createTime.
	 */
	public final void setErrorTimeNow() {
		this.errorTime = System.currentTimeMillis();
	}

	public final void setErrorTime(long errorTime) {
		this.errorTime = errorTime;
	}

	// 未设置时取创建时间
	private long resolveErrorTime() {
		if (this.errorTime == 0) {
			// The fallback is stored, so a later toString or getLogContent reports the same time.
			this.errorTime = createTime;
		}
		return this.errorTime;
	}

	public final void setErrorCode(int code) {
		this.errorCode = code;
	}

	public final void setErrorMsg(String msg) {
		this.errorMsg = msg;
	}

	public final void setMscSessionId(String msid) {
		this.mscSessionId = msid;
	}

	@Override
	public final String getLogContent() {
		JSONObject json = new JSONObject();
		try {
			json.put("version", getVersion());
			json.put("apcode", getApCode());
			json.put("df", getDf());
			json.put("usedapp", getUsedApp());
			// Reads the field directly because this class's getAction has no sendsms default; a
			// null action leaves the key out of the JSON.
			json.put("action", this.action);
			json.put("errortime", formatTime(resolveErrorTime()));
			// The code is written as a string, e.g. -1 becomes "-1", and parseLog turns it back
			// into a number with Integer.valueOf.
			json.put("errorcode", String.valueOf(this.errorCode));
			// toString calls the same helper, so both output forms carry identical message text.
			json.put("errormsg", LogTextUtils.stripSeparators(this.errorMsg));
			json.put("sessmode", this.sessionMode);
			json.put("enginetype", this.engineType);
			json.put("mscsid", this.mscSessionId);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	@Override
	public String toString() {
		return super.toString() + "action:" + this.action + ";errortime:" + formatTime(resolveErrorTime()) + ";errorcode:" + String.valueOf(this.errorCode)
				+ ";errormsg:" + LogTextUtils.stripSeparators(this.errorMsg) + ";sessmode:" + this.sessionMode + ";enginetype:"
				+ this.engineType + ";mscsid:" + this.mscSessionId;
	}

	@Override
	public final TreeMap<String, String> parseLog(String rawLog) {
		TreeMap<String, String> params = super.parseLog(rawLog);
		
		if (params != null && !params.isEmpty()) {
			// This runs after IFlyLog.parseLog has removed apcode, df, version and usedapp, so the
			// map holds only the remaining keys.
			this.action = params.get("action");
			this.errorCode = Integer.valueOf(params.get("errorcode"));
			this.errorMsg = params.get("errormsg");
		}
		return params;
	}

	@Override
	public final void setAction(String action) {
		this.action = action;
	}

	@Override
	public final String getAction() {
		return this.action;
	}

	public final void setSessionMode(int mode) {
		this.sessionMode = mode;
	}

	@Override
	public final void tidy() {
		// Clears the per-error values on top of the superclass reset.
		super.tidy();
		this.errorCode = 0;
		this.errorMsg = null;
		this.errorTime = 0;
	}

	public final void setEngineType(int engine) {
		this.engineType = engine;
	}

	//===========================================================================
	// Parcelable Implementation
	//===========================================================================
	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// errorCode, errorMsg, errorTime, sessionMode, engineType and mscSessionId follow the
		// superclass fields. The Parcel constructor must read these same six, in the same order.
		super.writeToParcel(dest, flags);
		// These six values follow the superclass fields, and the Parcel constructor reads them
		// back in this same order.
		dest.writeInt(this.errorCode);
		dest.writeString(this.errorMsg);
		dest.writeLong(this.errorTime);
		dest.writeInt(this.sessionMode);
		dest.writeInt(this.engineType);
		dest.writeString(this.mscSessionId);
	}

	public ErrorLog(Parcel in) {
		super(in);
		this.errorCode = in.readInt();
		this.errorMsg = in.readString();
		this.errorTime = in.readLong();
		this.sessionMode = in.readInt();
		this.engineType = in.readInt();
		this.mscSessionId = in.readString();
	}

	public ErrorLog() {}
}
