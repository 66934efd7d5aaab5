/*
 * Builds a feedback request: buildFeedbackParams gathers device fields and flags into a map, and
 * buildFeedbackUrl joins a host with such a map as a query string.
 */
package com.iflytek.inputmethod.feedback;

import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackUtils {

    public static String buildFeedbackUrl(String host, Map<String, String> params) {
        String result = "";
        // An empty host or a null or empty map yields the empty string.
        if (!TextUtils.isEmpty(host)
                && params != null && params.size() > 0) {
            StringBuilder urlPath = new StringBuilder();
            urlPath.append(host).append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Keys and values are appended as given, in the map's iteration order, which a
                // HashMap does not fix. Example: host "h" and {a=1} give "h?a=1&", then the
                // trailing ampersand is cut to "h?a=1".
                urlPath.append(key).append("=").append(value).append("&");
            }
            if (urlPath.toString().endsWith("&")) {
                urlPath.deleteCharAt(urlPath.lastIndexOf("&"));
            }
            DebugLog.debug("FeedbackUtils", "feedback url: " + urlPath.toString());
            result = urlPath.toString();
        }
        return result;
    }

    /**
     * info must be non-null, since every device getter is called on it.
     */
    public static Map<String, String> buildFeedbackParams(DeviceInfoProvider info, int isTip, String type, int dataType, int errorCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("androidid", info.getAndroidId());
        params.put("ap", info.getAp());
        params.put("aid", info.getAid());
        params.put("df", info.getDf());
        params.put("imei", info.getImei());
        params.put("imsi", info.getImsi());
        params.put("uid", info.getUid());
        params.put("ua", info.getUserAgent());
        params.put("version", info.getVersion());
        params.put("osid", info.getOsId());
        params.put("istip", String.valueOf(isTip));
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        // data_type is sent only for 0 to 2, and error_code only with 1: dataType 1 with errorCode
        // 5 adds data_type=1 and error_code=5, while dataType 3 adds neither.
        if (dataType >= 0 && dataType <= 2) {
            params.put("data_type", String.valueOf(dataType));
            if (dataType == 1) {
                params.put("error_code", String.valueOf(errorCode));
            }
        }
        return params;
    }
}
