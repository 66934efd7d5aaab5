/*
 * Describes one row of search_data_table, a search suggestion setting: business type, partner, app
 * packages and names, keywords, suggestion frequency, mode and icon, an action with its parameter,
 * URLs, timing and a decrypt flag with its string. Packages, keywords and app names are stored as
 * single comma separated strings. The array getters split each one on first read and keep the
 * result, returning it on later reads, so set the text before the first array read. The arrays
 * have no DbField annotation, unlike the stored fields.
 */
package com.iflytek.inputmethod.service.data.module.search;

import android.text.TextUtils;

import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

@DbTable(name="search_data_table")
public class SearchDataEntry extends BaseEntity {
	@DbField(name="biztype") 
	private String bizType;
	@DbField(name="partnerid")
	private String partnerId;
	@DbField(name="apppkgs")
	private String appPkgs;
	@DbField(name="appnames")
	private String appNames;
	/**
	 * Split form of appNames, filled by getAppNameArray on its first call with non-empty text.
	 */
	private String[] appNameArray;
	@DbField(name="keywords")
	private String keywords;
	@DbField(name="sugfreq")
	private int sugFreq;
	@DbField(name="planid")
	private String planId;
	@DbField(name="susmode")
	private String susMode;
	@DbField(name="susicon")
	private String susIcon;
	@DbField(name="action")
	private String action;
	@DbField(name="actionparam")
	private String actionParam;
	@DbField(name="configurl")
	private String configUrl;
	@DbField(name="apphomeurl")
	private String appHomeUrl;
	/**
	 * Kept as text, not as a number.
	 */
	@DbField(name="timestamp")
	private String timestamp;
	@DbField(name="configtype")
	private int configType;
	@DbField(name="timeinterval")
	private long timeInterval;
	@DbField(name="matchtype")
	private int matchType;
	/**
	 * Both values are stored and returned as given; nothing in this class decrypts.
	 */
	@DbField(name="needdecrypt")
	private boolean needDecrypt;
	@DbField(name="encryptstr")
	private String encryptStr;

	/**
	 * Split form of appPkgs, filled by getAppPkgArray on its first call with non-empty text.
	 */
	private String[] pkgArray;
	
	/**
	 * Split form of keywords, filled by getKeywordArray on its first call with non-empty text.
	 */
	private String[] keywordArray;

	public final String getBizType() {
		return bizType;
	}

	public final void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public final String getPartnerId() {
		return partnerId;
	}

	public final void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public final void setAppPkgs(String appPkgs) {
		this.appPkgs = appPkgs;
	}

	public final void setAppNames(String appNames) {
		this.appNames = appNames;
	}

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public final int getSugFreq() {
		return sugFreq;
	}

	public final void setSugFreq(int sugFreq) {
		this.sugFreq = sugFreq;
	}

	public final String getPlanId() {
		return planId;
	}

	public final void setPlanId(String planId) {
		this.planId = planId;
	}

	public final String getSusMode() {
		return susMode;
	}

	public final void setSusMode(String susMode) {
		this.susMode = susMode;
	}

	public final String getSusIcon() {
		return susIcon;
	}

	public final void setSusIcon(String susIcon) {
		this.susIcon = susIcon;
	}

	public final String getAction() {
		return action;
	}

	public final void setAction(String action) {
		this.action = action;
	}

	public final String getActionParam() {
		return actionParam;
	}

	public final void setActionParam(String actionParam) {
		this.actionParam = actionParam;
	}

	public final String getConfigUrl() {
		return configUrl;
	}

	public final void setConfigUrl(String configUrl) {
		this.configUrl = configUrl;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public final int getConfigType() {
		return configType;
	}

	public final void setConfigType(int configType) {
		this.configType = configType;
	}

	public final void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public final long getTimeInterval() {
		return this.timeInterval;
	}
	
	public final void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}

	public final boolean isNeedDecrypt() {
		return needDecrypt;
	}

	public final void setNeedDecrypt(boolean needDecrypt) {
		this.needDecrypt = needDecrypt;
	}

	public final String getEncryptStr() {
		return encryptStr;
	}

	public final void setEncryptStr(String encryptStr) {
		this.encryptStr = encryptStr;
	}

	/**
	 * Returns null while appPkgs is null or empty. Otherwise it splits appPkgs at commas only when
	 * no array is kept yet, then returns the kept array, the same instance on every call, so
	 * changes a caller makes to it show on later calls.
	 */
	public final String[] getAppPkgArray() {
		String[] array = null;
		if (!TextUtils.isEmpty(this.appPkgs)) {
			if (pkgArray == null) {
				pkgArray = StringUtils.splitByTokens(this.appPkgs, ",");
			}
			array = pkgArray;
		}
		return array;
	}

	/**
	 * Same pattern as getAppPkgArray, over keywords: null for empty text, else one split kept and
	 * reused.
	 */
	public final String[] getKeywordArray() {
		String[] array = null;
		if (!TextUtils.isEmpty(this.keywords)) {
			if (keywordArray == null) {
				keywordArray = StringUtils.splitByTokens(this.keywords, ",");
			}
			array = keywordArray;
		}
		return array;
	}
	
	/**
	 * Same pattern as getAppPkgArray, over appNames: null for empty text, else one split kept and
	 * reused.
	 */
	public final String[] getAppNameArray() {
		String[] array = null;
		if (!TextUtils.isEmpty(this.appNames)) {
			if (appNameArray == null) {
				appNameArray = StringUtils.splitByTokens(this.appNames, ",");
			}
			array = appNameArray;
		}
		return array;
	}

	public final void setAppHomeUrl(String url) {
		this.appHomeUrl = url;
	}
}
