/*
 * Adds the fields shared by these log entries (apcode, df, used app, action and version) to
 * BaseLog, together with the text prefix and parsing for them. Version and df fall back lazily to
 * the global values in LogConfig, and action falls back to sendsms. Each fallback is stored in the
 * field on first read. Subclasses chain to its toString, parseLog, tidy and Parcel code, each of
 * which handles the shared fields before the subclass adds its own.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;

import java.util.TreeMap;

/**
 * IFLY LOG
 */
public abstract class IFlyLog extends BaseLog {
	private static final long serialVersionUID = 3251437101258982786L;

	// 接口标识
	protected String apCode;
	// 渠道标识
	protected String df;
	// 使用的应用
	protected String usedApp;
	// 用户行为
	protected String action;
	// 日志版本
	protected String version;

	public final void setUsedApp(String usedapp) {
		this.usedApp = usedapp;
	}

	public final String getUsedApp() {
		return this.usedApp;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getVersion() {
		if (this.version == null) {
			// Caches the global value on first read, so a later LogConfig.setVersion does not
			// reach this instance until tidy clears the field.
			this.version = LogConfig.getVersion();
		}
		return this.version;
	}

	public String getAction() {
		if (this.action == null) {
			this.action = "sendsms";
		}
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	@Override
	public String toString() {
		// Ends with a semicolon so that subclasses can append their own key:value pairs directly.
		return "version:" + getVersion() + ";apcode:" + this.apCode + ";df:" + getDf() + ";usedapp:" + this.usedApp + ";";
	}

	@Override
	public TreeMap<String, String> parseLog(String rawLog) {
		TreeMap<String, String> params = super.parseLog(rawLog);
		
		if (params != null && !params.isEmpty()) {
			this.apCode = params.get("apcode");
			this.df = params.get("df");
			this.version = params.get("version");
			this.usedApp = params.get("usedapp");

			// Removing the shared keys leaves subclasses and callers only the pairs specific to
			// the entry.
			params.remove("apcode");
			params.remove("df");
			params.remove("version");
			params.remove("usedapp");
		}
		return params;
	}

	public final void setApCode(String apcode) {
		this.apCode = apcode;
	}

	public final String getApCode() {
		return this.apCode;
	}

	public final void setDf(String df) {
		this.df = df;
	}

	public final String getDf() {
		if (this.df == null) {
			this.df = LogConfig.getDf();
		}
		return this.df;
	}

	@Override
	public void tidy() {
		super.tidy();
		this.usedApp = null;
		this.version = null;
		this.apCode = null;
		this.df = null;
		this.action = null;
	}

	//===========================================================================
	// Parcelable Implementation
	//===========================================================================
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Five strings follow the BaseLog fields, and the Parcel constructor reads them in this
		// same order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.usedApp);
		dest.writeString(this.version);
		dest.writeString(this.apCode);
		dest.writeString(this.df);
		dest.writeString(this.action);
	}

	public IFlyLog(Parcel in) {
		super(in);
		this.usedApp = in.readString();
		this.version = in.readString();
		this.apCode = in.readString();
		this.df = in.readString();
		this.action = in.readString();
	}

	public IFlyLog() {}
}
