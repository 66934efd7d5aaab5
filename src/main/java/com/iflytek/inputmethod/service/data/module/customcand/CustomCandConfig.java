/*
 * Holds the custom candidate bar configuration: a version, a relative path and a list of
 * resolutions. It is built either empty and then filled through setters, as CustomCandConfigParser
 * does, or from a JSON object with the keys version, path and res_array; toJson writes those same
 * keys back. buildIcon passes the resolutions, together with two ids, to
 * BitmapRegions.resolveScale.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomCandConfig implements Cloneable {
    /**
     * 版本号。
     */
    private int version;
    /**
     * 相对路径。
     */
    private String path;
    /**
     * 分辨率数组。
     */
    private String[] resolutions;

    public CustomCandConfig() {
    }

    /**
     * res_array is required, because optJSONArray returns null when the key is missing and
     * array.length() then throws. A missing version gives 0 and a missing path gives an empty
     * string.
     */
    public CustomCandConfig(JSONObject config) {
        version = config.optInt("version");
        path = config.optString("path");
        JSONArray array = config.optJSONArray("res_array");
        resolutions = new String[array.length()];
        int len = array.length();
        for (int i = 0; i < len; i++) {
            resolutions[i] = array.optString(i);
        }
    }

    /**
     * 设置版本号。
     * 
     * @param value 所传版本号的值。
     */
    public final void setVersion(int value) {
        version = value;
    }

    /**
     * 获得分辨率数组。
     * 
     * @return 返回分辨率数组。
     */
    public final String[] getResolutions() {
        return resolutions;
    }

    /**
     * 设置分辨率数组。
     * 
     * @param value 所传分辨率的数组。
     */
    public final void setResolutions(final String[] value) {
        resolutions = value;
    }

    /**
     * 复制自定义候选的配置。
     * 
     * @return 返回配置数据。
     */
    private CustomCandConfig copyConfig() {
        // super.clone makes a shallow copy, so the clone shares the resolutions array with this
        // object.
        CustomCandConfig config = null;
        try {
            config = (CustomCandConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            config = null;
        }
        return config;
    }

    @Override
    public final Object clone() {
        return copyConfig();
    }

    /**
     * resolutions must be non-null here, because its length is read outside the catch. A null path
     * removes the "path" key, since JSONObject.put drops keys whose value is null. A JSONException
     * returns the object filled so far.
     */
    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("version", version);
            JSONArray array = new JSONArray();
            for (int i = 0; i < resolutions.length; i++) {
                array.put(resolutions[i]);
            }
            object.put("res_array", array);
            object.put("path", path);
        } catch (JSONException e) {
            return object;
        }

        return object;
    }

    public final DataSource buildIcon(int id, int resId) {
        return BitmapRegions.resolveScale(id, resId, null,
                resolutions);
    }
}
