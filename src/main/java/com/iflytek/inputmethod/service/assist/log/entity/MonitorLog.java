/*
 * Records timing and result data for one traced request (trace id, command, return code, payload
 * sizes and four timestamps) and renders it as JSON. Callers set the fields, then call complete to
 * fill defaults and compute the three durations. This order matters because getLogContent writes
 * only values that are non-empty or non-zero. toString returns the same JSON, and
 * MonitorLogCreator rebuilds instances from the Parcel written by writeToParcel.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parcel interprocess communication
 */
public class MonitorLog extends IFlyLog implements Parcelable {
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<MonitorLog> CREATOR = new MonitorLogCreator();

	private String traceId;
	private String tag;
	private String cmd;
	private String retCode;
	private String reqSize;
	private String respSize;
	private long startTime;
	private long requestTime;
	private long responseTime;
	private long endTime;
	private String useTime;
	private String dutTime;
	private String tutTime;

	public final void setTraceId(String traceid) {
		this.traceId = traceid;
	}

	public final void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public final void setRetCode(String retcode) {
		this.retCode = retcode;
	}
	public final void setTag(String mcc) {
		this.tag = mcc;
	}

	public final void setReqSize(String reqsize) {
		this.reqSize = reqsize;
	}

	public final void setRespSize(String respsize) {
		this.respSize = respsize;
	}

	public final void setStartTime(long starttime) {
		this.startTime = starttime;
	}

	public final void setRequestTime(long requesttime) {
		this.requestTime = requesttime;
	}

	public final void setResponseTime(long responsetime) {
		this.responseTime = responsetime;
	}

	public final void setEndTime(long endtime) {
		this.endTime = endtime;
	}

	// 填充缺省值并计算各段耗时
	public final void complete() {
		// The literal NULL marks a missing text value, while the two sizes default to 0.
		if (this.traceId == null) {
			this.traceId = "NULL";
		}
		if (this.cmd == null) {
			this.cmd = "NULL";
		}
		if (this.tag == null) {
			this.tag = "NULL";
		}
		if (this.retCode == null) {
			this.retCode = "NULL";
		}
		if (this.reqSize == null) {
			this.reqSize = "0";
		}
		if (this.respSize == null) {
			this.respSize = "0";
		}
		// E.g. start 1000, request 1020, response 1300 and end 1350 give usetime 350, dut 330 and
		// tut 300; unset times count as 0.
		this.useTime = String.valueOf(this.endTime - this.startTime);
		this.dutTime = String.valueOf(this.endTime - this.requestTime);
		this.tutTime = String.valueOf(this.responseTime - this.startTime);
	}

	@Override
	public final String getLogContent() {
		JSONObject json = new JSONObject();
		try {
			// Each key is skipped when its value is null or empty, so before complete runs the
			// three durations are absent.
			if (!TextUtils.isEmpty(this.traceId))
				json.put("traceid", this.traceId);
			if (!TextUtils.isEmpty(this.cmd))
				json.put("cmd", this.cmd);
			if (!TextUtils.isEmpty(this.retCode))
				json.put("retcode", this.retCode);
			if (!TextUtils.isEmpty(this.reqSize))
				json.put("reqsize", this.reqSize);
			if (!TextUtils.isEmpty(this.respSize))
				json.put("respsize", this.respSize);
			// Zero means the time was never set, so the timestamp is left out rather than
			// formatted.
			if (this.startTime != 0)
				json.put("starttime", DateUtil.formatDate("yyyy-MM-dd HH:mm:ss.SSS", this.startTime));
			if (this.endTime != 0)
				json.put("endtime", DateUtil.formatDate("yyyy-MM-dd HH:mm:ss.SSS", this.endTime));
			if (!TextUtils.isEmpty(this.useTime))
				json.put("usetime", this.useTime);
			if (!TextUtils.isEmpty(this.dutTime))
				json.put("dut", this.dutTime);
				if (!TextUtils.isEmpty(this.tutTime))
					json.put("tut", this.tutTime);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	@Override
	public String toString() {
		return getLogContent();
	}

	//===========================================================================
	// Parcelable Implementation
	//===========================================================================
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only this class's twelve fields are written, and the Parcel constructor reads them back
		// in the same order.
		dest.writeString(this.traceId);
		dest.writeString(this.cmd);
		dest.writeString(this.retCode);
		dest.writeString(this.reqSize);
		dest.writeString(this.respSize);
		dest.writeLong(this.startTime);
		dest.writeLong(this.requestTime);
		dest.writeLong(this.responseTime);
		dest.writeLong(this.endTime);
		dest.writeString(this.useTime);
		dest.writeString(this.dutTime);
		dest.writeString(this.tutTime);
	}

	public MonitorLog() {}

	public MonitorLog(Parcel in) {
		this.traceId = in.readString();
		this.cmd = in.readString();
		this.retCode = in.readString();
		this.reqSize = in.readString();
		this.respSize = in.readString();
		this.startTime = in.readLong();
		this.requestTime = in.readLong();
		this.responseTime = in.readLong();
		this.endTime = in.readLong();
		this.useTime = in.readString();
		this.dutTime = in.readString();
		this.tutTime = in.readString();
	}
}
