/*
 * Records one speech-recognition use as a log entry: recording start and end times, request and
 * return times, session mode, engine type and an MSC session id, on top of the IFlyLog fields.
 * Callers fill the fields through the setters. getLogContent builds JSON and toString builds
 * key:value text. Both first replace an unset request or return time with the creation time, then
 * derive the recording and use durations from the timestamp pairs. The object crosses processes
 * through writeToParcel and the Parcel constructor, which AsrUseLogCreator calls, and tidy clears
 * the four timestamps so the instance can be reused.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音使用记录
 */
public class AsrUseLog extends IFlyLog implements Parcelable, Serializable {
	private static final long serialVersionUID = 8843792744170780964L;

	/**
	 * Android looks this field up by name when unparcelling, and the creator hands the Parcel to
	 * the Parcel constructor below.
	 */
	public static final Parcelable.Creator<AsrUseLog> CREATOR = new AsrUseLogCreator();

	// 录音开始时间
	protected long recordStartTime;
	// 录音结束时间
	protected long recordEndTime;
	// 请求时间
	protected long startTime;
	// 返回时间
	protected long endTime;
	// 会话模式
	protected int sessionMode;
	// 引擎类型
	protected int engineType;
	// MSC会话标识
	protected String mscSessionId;

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	// 未设置时取创建时间
	private long resolveStartTime() {
		// The fallback is written back into the field, so getUseTime computed after this call also
		// measures from createTime rather than from 0.
		if (startTime == 0) {
			startTime = createTime;
		}
		return startTime;
	}
	
	private long getUseTime() {
		// Clamps to 0 when the return time is not after the request time; e.g. start 1000 and end
		// 1750 give 750, while end 900 gives 0.
		if (endTime <= startTime) return 0;
		return endTime - startTime;
	}

	private long getRecordTime() {
		if (recordEndTime <= recordStartTime) return 0;
		return recordEndTime - recordStartTime;
	}

	public final void setReturnTime(long endTime) {
		this.endTime = endTime;
	}

	// 未设置时取创建时间
	private long resolveEndTime() {
		if (endTime == 0) {
			endTime = createTime;
		}
		return endTime;
	}
	
	public final void setRecordStartTime(long recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	public final void setRecordEndTime(long recordEndTime) {
		this.recordEndTime = recordEndTime;
	}

	public final void setSessionMode(int mode) {
		this.sessionMode = mode;
	}

	public final void setEngineType(int type) {
		this.engineType = type;
	}

	public final void setMscSessionId(String sid) {
		this.mscSessionId = sid;
	}

	@Override
	public final String getLogContent() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", getAction());
			// Both resolve calls must run before getUseTime: with start 1000 and end unset, end
			// first becomes createTime and usetime is then measured against it.
			json.put("starttime", formatTime(resolveStartTime()));
			json.put("endtime", formatTime(resolveEndTime()));
			json.put("recordtime", getRecordTime());
			json.put("usetime", getUseTime());
			json.put("sessmode", this.sessionMode);
			json.put("enginetype", this.engineType);
			// A null session id leaves the key out, because JSONObject.put with a null value
			// removes the mapping.
			json.put("mscsid", this.mscSessionId);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}
	
	@Override
	public String toString() {
		return super.toString() + "action:" + getAction() + ";starttime:" + formatTime(resolveStartTime()) + ";endtime:" + formatTime(resolveEndTime()) + ";recordtime:" + getRecordTime() + ";usetime:" + getUseTime() + ";sessmode:" + this.sessionMode +
				";enginetype:" + this.engineType + ";mscsid:" + this.mscSessionId;
	}

	@Override
	public final void tidy() {
		super.tidy();
		this.recordStartTime = 0;
		this.recordEndTime = 0;
		this.startTime = 0;
		this.endTime = 0;
	}
	
	//===========================================================================
	// Parcelable Implementation
	//===========================================================================
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields come first; the Parcel constructor must read these seven values in
		// exactly this order.
		super.writeToParcel(dest, flags);
		dest.writeLong(this.recordStartTime);
		dest.writeLong(this.recordEndTime);
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
		dest.writeInt(this.sessionMode);
		dest.writeInt(this.engineType);
		dest.writeString(this.mscSessionId);
	}

	public AsrUseLog(Parcel in) {
		super(in);
		this.recordStartTime = in.readLong();
		this.recordEndTime = in.readLong();
		this.startTime = in.readLong();
		this.endTime = in.readLong();
		this.sessionMode = in.readInt();
		this.engineType = in.readInt();
		this.mscSessionId = in.readString();
	}

	public AsrUseLog() {}
}
