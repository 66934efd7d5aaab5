/*
 * Records a general operation as start and end times, version, df and any number of extra
 * key-value pairs, output as JSON or as semicolon-separated text. prepare zeroes createTime, and
 * each addParam call then sets it to the current time. An unset end time falls back to
 * getCreateTime. parseLog returns null, so this entry type is not read back from text.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import com.iflytek.common.util.date.DateUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For normal operator.
 */
public class OpLog extends IFlyLog {
	private static final long serialVersionUID = 1874593763250794692L;

	private long endTime;
	private Map<String, String> extraParams;

	@Override
	public void prepare() {
		super.prepare();
		if (createTime != 0) {
			createTime = 0;
		}
	}

	public final String getEndTime() {
		if (endTime == 0) {
			// endTime is 0 unless set, in which case the end time equals the start time.
			return getCreateTime();
		} else {
			return DateUtil.formatDate("yyyy-MM-dd HH:mm:ss.SSS", endTime);
		}
	}

	@Override
	public String getLogContent() {
		JSONObject json = new JSONObject();
		try {
			json.put("starttime", getCreateTime());
			json.put("endtime", getEndTime());
			json.put("version", getVersion());
			json.put("df", getDf());
			if (extraParams != null) {
				String key, value;
				for (Map.Entry<String, String> entry : extraParams.entrySet()) {
					key = entry.getKey();
					value = entry.getValue();
					// Extra pairs are put after the fixed keys, so a pair named version or df
					// replaces the value written above.
					if (key != null && value != null)
						json.put(key, value);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("starttime");
		result.append(":");
		result.append(getCreateTime());
		result.append(";");
		result.append("endtime");
		result.append(":");
		result.append(getCreateTime());
		result.append(";");
		result.append("version");
		result.append(":");
		result.append(getVersion());
		result.append(";");
		result.append("df");
		result.append(":");
		result.append(getDf());
		result.append(";");
		if (extraParams != null) {
			String key, value;
			for (Map.Entry<String, String> entry : extraParams.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				if (key != null && value != null) {
					result.append(key);
					result.append(":");
					result.append(value);
					result.append(";");
				}
			}
		}
		return result.toString();
	}

	@Override
	public TreeMap<String, String> parseLog(String rawLog) {
		return null;
	}

	public void addParams(Map<String, String> params) {
		if (params != null) {
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			Map.Entry<String, String> entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				addParam(entry.getKey(), entry.getValue());
			}
		}
	}

	public void addParam(String key, String value) {
		// This runs even when key or value is null, so such a call still moves createTime.
		this.createTime = System.currentTimeMillis();
		if (extraParams == null)
			extraParams = new TreeMap<String, String>();

		if (key != null && value != null)
			extraParams.put(key, value);
	}
}
