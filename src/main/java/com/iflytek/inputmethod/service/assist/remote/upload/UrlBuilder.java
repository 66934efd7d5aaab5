/*
 * Builds request query strings from device information and signs them. buildRequestUrl fills a
 * fresh builder with fixed device parameters plus optional user fields, then joins them onto a
 * base URL. signUrl replaces everything after the first '?' with a single c parameter that holds
 * HashUtil.hash of that query.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

import android.text.TextUtils;

import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 地址生成器。
 * 
 * 
 */
public final class UrlBuilder {

    private static String signKey = "YOUR_SIGN_KEY";

    /**
     * 参数列表。
     */
    private ArrayList<UrlParam> params = new ArrayList<UrlParam>();

    /**
     * 添加参数。
     * 
     * @param key key
     * @param value value
     */
    public final void addParam(String key, int value) {
        // The int is converted with String.valueOf, so 0 becomes "0", which is non-empty and stays
        // in the query.
        UrlParam param = new UrlParam(this, key, String.valueOf(value));
        this.params.add(param);
    }

    /**
     * 添加参数。
     * 
     * @param key key
     * @param value value
     */
    public final void addParamValue(String key, String value) {
        UrlParam param = new UrlParam(this, key, value);
        this.params.add(param);
    }

    /**
     * 取参数。
     * 
     * @return 参数列表。
     */
    public final ArrayList<UrlParam> getParams() {
        // Returns the live list, so changes made by callers alter later queries.
        return params;
    }

    /**
     * 参数构造url地址。
     * 
     * @param url url
     * @return url
     */
    private String buildQuery(String url) {
        // Names are appended as given, and only values are URL-encoded as UTF-8. An empty or null
        // value yields name= with nothing after it. For example, base U with Aid=7 and an empty df
        // gives U?Aid=7&df=. With no parameters the result still ends in ?.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?");
        for (int i = 0; i < this.params.size(); i++) {
            if (i != 0) {
                sb.append("&");
            }
            // Every Java platform supports UTF-8, so the UnsupportedEncodingException catch is not
            // expected to run.
            try {
                String value = params.get(i).value;
                if (TextUtils.isEmpty(value)) {
                    sb.append(this.params.get(i).name);
                    sb.append("=");
                } else {
                    sb.append(this.params.get(i).name);
                    sb.append("=");
                    sb.append(URLEncoder
                            .encode(params.get(i).value, "utf-8"));
                }
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return sb.toString();
    }

    /**
     * 构造请求url。
     * 
     * @param url url
     * @param userName 用户名。
     * @param info 设备信息。
     * @return url地址。
     */
	public static String buildRequestUrl(String url, String userName,
			DeviceInfoProvider info) {
		// Without device info there is nothing to build, and null is returned.
		if (info == null) {
			return null;
		}
		UrlBuilder builder = new UrlBuilder();
		// Parameters keep insertion order, so the order of these calls is the order in the query
		// string.
		builder.addParamValue("Aid", info.getAid());
		builder.addParamValue("IMEI", info.getImei());
		builder.addParamValue("IMSI", info.getImsi());
		builder.addParamValue("Caller", info.getCaller());
		builder.addParamValue("OSId", info.getOsId());
		builder.addParamValue("Ua", info.getUserAgent());
		builder.addParamValue("Version", info.getVersion());
		builder.addParamValue("Sid", info.getSid());
		builder.addParamValue("Ap", info.getAccessPoint().toString());
		builder.addParamValue("Uid", info.getUid());
		builder.addParamValue("df", info.getDf());
		// UserName and userid are appended only when non-empty, and always after df.
		if (!TextUtils.isEmpty(userName)) {
			builder.addParamValue("UserName", userName);
		}
		String userId = info.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			builder.addParamValue("userid", userId);
		}
		return builder.buildQuery(url);
	}

    /**
     * 将url按照以？为界限分成前后两段，对后段编码后作为参数c再拼接到一起。
     * 
     * @param url url
     * @return 处理后的url。
     */
	public static String signUrl(String url) {
		if (url == null) {
			return null;
		}
		// A limit of 2 splits at the first '?' only, so any later '?' stays inside the query part.
		String[] parts = url.split("\\?", 2);
		String host;
		String value;
		// A URL with no '?' is returned unchanged.
		if (parts == null || parts.length < 2) {
			return url;
		} else {
			host = parts[0];
			value = parts[1];
		}
		String encYecStr = null;
		String name = "c";
		// getBytes uses the platform default charset. For example, U?a=1&b=2 becomes U?c= followed
		// by the hash of a=1&b=2.
		encYecStr = HashUtil.hash(value.getBytes());
		StringBuilder sb = new StringBuilder();
		sb.append(host);
		// If the hash is null, only the part before '?' is returned and the query is dropped.
		if (encYecStr != null) {
			sb.append("?");
			sb.append(name);
			sb.append("=");
			sb.append(encYecStr);
		}
		return sb.toString();
	}
}
