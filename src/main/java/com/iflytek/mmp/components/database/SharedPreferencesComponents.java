/*
 * Component that stores and reads strings for the getString and putString actions. Args arrive as
 * a JSON array: element 0 names the preferences file, element 1 the key and, for putString,
 * element 2 the value, so ["cfg","k","v"] writes k=v into file cfg. initSharedPreferences must run
 * before the read or write so the preferences and editor fields point at the named file. When a
 * static external implementation is set, reads and writes go to it for every instance instead.
 */
package com.iflytek.mmp.components.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPreferencesComponents extends BaseComponents {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * Static, so one call to setExternalSharedPreferences redirects all instances.
     */
    private static ExternalSharedPreferences externalSharedPreferences;
    /**
     * Name of the file that the cached preferences and editor belong to; each init compares
     * against it to decide whether to reopen.
     */
    private String sharedPreferencesName;

    public static interface ExternalSharedPreferences {
        public abstract String getString(String type, String name);

        public abstract void putString(String type, String name);
    }

    /**
     * 设置外部的接口
     *
     * @param sp
     */
    public static void setExternalSharedPreferences(
            ExternalSharedPreferences sp) {
        externalSharedPreferences = sp;
    }

    @Override
    public ComponentsResult exec(String action, String args) {
        ComponentsResult result = null;

        if (action.equals("putString")) {
            try {
                initSharedPreferences(new JSONArray(args).getString(0),
                        Context.MODE_PRIVATE);
                putString(new JSONArray(args).getString(1),
                        new JSONArray(args).getString(2));
            } catch (JSONException e) {
                LogUtil.e("Exception Info : ", e.getMessage(), e);
                result = new ComponentsResult("JSON error", "");
                // Returning here skips the default result below, so a malformed args array never
                // reports success.
                return result;
            }
            result = new ComponentsResult();
        } else if (action.equals("getString")) {
            String get = "";
            try {
                initSharedPreferences(new JSONArray(args).getString(0),
                        Context.MODE_PRIVATE);
                get = getString(new JSONArray(args).getString(1), "");
            } catch (JSONException e) {
                LogUtil.e("Exception Info : ", e.getMessage(), e);
                result = new ComponentsResult("JSON error", "");
                return result;
            }
            // A missing key yields the empty default passed to getString.
            result = new ComponentsResult("OK", get);
        } else {
            result = new ComponentsResult("Invalid action", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }

        return result;
    }

    /**
     * 从SharedPreferences取数据
     *
     *
     * @param name 键名
     * @param defaultValue 默认值
     * @return 取到的值
     */
    public String getString(String name, String defaultValue) {
        if (externalSharedPreferences != null) {
            return externalSharedPreferences.getString(name, defaultValue);
        } else {
            // Requires initSharedPreferences to have run first, otherwise sharedPreferences is
            // null.
            return sharedPreferences.getString(name, defaultValue);
        }
    }

    /**
     * 初始化SharedPreferences
     *
     *
     * @param name SharedPreferences文件名
     * @param mode
     */
    public void initSharedPreferences(String name, int mode) {
        // Reopens only on first use or when a different file name is given; repeated calls for the
        // same file reuse the cached editor.
        if ((sharedPreferences == null) || (editor == null)
                || !name.equals(sharedPreferencesName)) {
            sharedPreferences = context.getSharedPreferences(name, mode);
            editor = sharedPreferences.edit();
            sharedPreferencesName = name;
        }
    }

    /**
     * 往SharedPreferences放数据
     *
     *
     * @param name 键名
     * @param value
     */
    public void putString(String name, String value) {
        if (externalSharedPreferences != null) {
            externalSharedPreferences.putString(name, value);
        } else {
            editor.putString(name, value);
            // commit writes synchronously before putString returns.
            editor.commit();
        }
    }
}
