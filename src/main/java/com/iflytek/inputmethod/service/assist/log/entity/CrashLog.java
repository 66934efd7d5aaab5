/*
 * Holds one crash report (error message, call and setup info, OS id and user agent) and renders it
 * as semicolon-separated key:value text rather than JSON. toString produces that text,
 * getLogContent returns it unchanged, and parseLog reads the same layout back. parseRawLog accepts
 * either a JSON object or that text. getReportKey joins the message and the call details into a
 * single string.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序运行中的崩溃信息记录
 *
 */
public class CrashLog extends IFlyLog {
	private static final long serialVersionUID = 1L;
	// 程序运行中的崩溃信息
	private String errorMsg;
	// 调用信息
	private String callInfo;
	// 启动信息
	private String setupInfo;
	// 系统标识
	private String osId;
	// UserAgent
	private String userAgent;
	private int level = 1;
	
	public final int getLevel() {
		return this.level;
	}

	public final void setCallInfo(String callinfo) {
		this.callInfo = callinfo;
	}

	public final void setSetupInfo(String setup) {
		this.setupInfo = setup;
	}

	public final void setOsId(String osid) {
		this.osId = osid;
	}

	public final void setUserAgent(String useragent) {
		this.userAgent = useragent;
	}

	public final void setErrorMsg(String errmsg) {
		this.errorMsg = errmsg;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// Output reads
		// createtime:..;version:..;apcode:..;df:..;usedapp:..;osid:..;ua:..;errormsg:.., where the
		// middle part comes from IFlyLog.toString.
		result.append("createtime");
		result.append(":");
		result.append(getCreateTime());
		result.append(";");
		result.append(super.toString());
		result.append("osid");
		result.append(":");
		result.append(osId);
		result.append(";");
		result.append("ua");
		result.append(":");
		result.append(userAgent);
		result.append(";");
		result.append("errormsg");
		result.append(":");
		result.append(errorMsg);
		// Setup is written only when call is non-empty, and a line break precedes it; parseLog
		// later strips that break from the end of call.
		if (!TextUtils.isEmpty(callInfo)) {
			result.append(";");
			result.append("call");
			result.append(":");
			result.append(callInfo);
			if (!TextUtils.isEmpty(setupInfo)) {
				result.append('\n');
				result.append(";");
				result.append("setup");
				result.append(":");
				result.append(setupInfo);
			}
		}
		return result.toString();
	}

	@Override
	public final String getLogContent() {
		return toString();
	}

	// 优先按JSON解析，失败时按键值对格式解析
	public final void parseRawLog(String rawLog) {
		if (!TextUtils.isEmpty(rawLog)) {
			try {
				// Missing keys give 0 for createtime through optLong and an empty string for the
				// rest through optString, so toString still skips an empty call and setup.
				JSONObject json = new JSONObject(rawLog);
				this.createTime = json.optLong("createtime");
				this.version = json.optString("version");
				this.apCode = json.optString("apcode");
				this.df = json.optString("df");
				this.usedApp = json.optString("usedapp");
				this.osId = json.optString("osid");
				this.userAgent = json.optString("ua");
				this.errorMsg = json.optString("errormsg");
				this.callInfo = json.optString("call");
				this.setupInfo = json.optString("setup");
			} catch (JSONException e) {
				// Any text that is not a JSON object ends up here and is parsed as key:value
				// pairs, with the resulting map kept in logParams.
				this.logParams = parseLog(rawLog);
			}
		}
	}

	@Override
	public final TreeMap<String, String> parseLog(String rawLog) {
		TreeMap<String, String> params = super.parseLog(rawLog);
		
		if (params != null && !params.isEmpty()) {
			this.osId = params.get("osid");
			this.userAgent = params.get("ua");
			this.errorMsg = params.get("errormsg");
			this.callInfo = params.get("call");
			this.setupInfo = params.get("setup");
			// toString puts a line break between call and setup; drop it from call.
			if (!TextUtils.isEmpty(this.setupInfo) && this.callInfo != null
					&& this.callInfo.endsWith("\n")) {
				this.callInfo = this.callInfo.substring(0, this.callInfo.length() - 1);
			}
		}
		return params;
	}

	public final String getReportKey() {
		StringBuilder builder = new StringBuilder();
		// A null message is appended as the text null; setup counts only when call is non-empty,
		// which mirrors toString.
		builder.append(this.errorMsg);
		if (!TextUtils.isEmpty(this.callInfo)) {
			builder.append(this.callInfo);
			if (!TextUtils.isEmpty(this.setupInfo))
				builder.append(this.setupInfo);
		}
		return builder.toString();
	}
}
