/*
 * Holds integer request options set through setParam and turns one request into a UTF-8 JSON body.
 * buildBody writes options 1, 2 and 3 under "p" as "m", "f" and "l", the main input under "i", a
 * positive cursor under "s" and a non-empty second text under "t". It returns null when the JSON
 * cannot be built.
 */
package com.iflytek.inputmethod.service.smart.cloud.request;

import android.util.SparseIntArray;

import com.iflytek.common.util.log.DebugLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>请求内容构建者</strong><br>
 * 动态数据请求只需要填入请求内容即可
 */
public final class RequestBodyBuilder {
    private SparseIntArray paramValues = new SparseIntArray();

    /**
     * 设置请求配置参数
     * @param key 参数标识
     * @param value 参数值
     */
    public final void setParam(int key, int value) {
        // A repeated key overwrites the earlier value.
        paramValues.put(key, value);
    }

    /**
     * 将需要请求的词语及拼音拼装成约定格式的字符串
     * @param input 主输入串
     * @param cursor 大于 0 时写入请求
     * @param text 可选的副输入串
     * @return byte array of the encoded body or null if it could not be built
     */
    public final byte[] buildBody(String input, int cursor, String text) {
        byte[] result = null;
        try {
            JSONObject jsonRoot = new JSONObject();
            JSONObject paramArray = new JSONObject();
            // These three are always written. A key never passed to setParam is read back by
            // SparseIntArray.get as 0.
            paramArray.put("m", paramValues.get(1));
            paramArray.put("f", paramValues.get(2));
            paramArray.put("l", paramValues.get(3));
            jsonRoot.put("p", paramArray);
            jsonRoot.put("i", input);
            // Example: buildBody("ni", 0, "hao") gives an object with keys p, i and t, where p
            // holds m, f and l as 0, and no "s".
            if (cursor > 0) {
                jsonRoot.put("s", cursor);
            }
            if (text != null && text.length() > 0) {
                jsonRoot.put("t", text);
            }

            String output = jsonRoot.toString();
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("PinyinCloud", "request data : " + output);
            }
            try {
                // UTF-8 is always supported, so the fallback to the platform charset should not be
                // reached.
                result = output.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                result = output.getBytes();
            }
        } catch (JSONException e) {
        }
        // Stays null when a JSONException occurs; CloudPinyinHandler checks for null before
        // encrypting.
        return result;
    }
}
