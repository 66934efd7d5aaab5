/*
 * Stores the permission module's integer and string settings in a SharedPreferences file, reached
 * through one lazily created static instance. The file name is the package name with
 * PERMISSIONSETTING appended, opened multi-process above Honeycomb. markDbVersion records
 * NEW_DB_VERSION, which PermissionDatabase compares against to decide whether to recopy its
 * bundled database. Reads return defaults on any exception.
 */
package com.iflytek.common.lib.permission.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.iflytek.common.util.log.DebugLog;

/**
 * 设置类
 */
final class PermissionSettings {
    /** 数据库版本 */
    public static final String KEY_DB_VERSION = "PermissionSettings.KEY_DB_VERSION";
    /** 新的数据库版本 */
    public static final int NEW_DB_VERSION = 2;

    /** SharedPreferences 对象 */
    private SharedPreferences preferences;
    /** 上下文对象 */
    private Context context;
    /** 实例引用 */
    private static PermissionSettings instance;

    /**
     * The first caller's context is kept for the instance's lifetime, and contexts passed later
     * are ignored.
     */
    public static PermissionSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionSettings(context);
        }
        return instance;
    }

    private PermissionSettings(Context context) {
        this.context = context;
        // With a null context, preferences stays null: each later read or write throws
        // NullPointerException inside its try, so reads return 0 or null and markDbVersion changes
        // nothing.
        if (this.context != null) {
            this.preferences = this.context.getSharedPreferences(
                    this.context.getApplicationContext().getPackageName()
                            + "PERMISSIONSETTING",
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS
                            : Context.MODE_PRIVATE);
        }
    }

    /**
     * 标记数据库版本
     * 
     * @param key 标识
     */
    public void markDbVersion(String key) {
        try {
            SharedPreferences.Editor editor = this.preferences.edit();
            // Always stores NEW_DB_VERSION, whatever key is passed; commit writes synchronously
            // before returning.
            editor.putInt(key, NEW_DB_VERSION);
            editor.commit();
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error("PermissionSettings", "setSetting(" + key + ", " + NEW_DB_VERSION + ")", e);
            }
        }
    }

    /**
     * 获取key对应的整型设置
     * 
     * @param key 设置key
     * @return 对应的值.如果出现异常返回0
     */
    public int getSettingInt(String key) {
        // A missing key yields 0, which never equals NEW_DB_VERSION, so a first run copies the
        // database.
        int data = 0;
        try {
            data = this.preferences.getInt(key, 0);
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error("PermissionSettings", "getSetting()", e);
            }
        }
        return data;
    }

    /**
     * 获取key对应的字符设置
     * 
     * @param key 要获取的设置key
     * @return 对应的值.如果出现异常,返回null
     */
    public String getSettingString(String key) {
        String data = null;
        try {
            data = this.preferences.getString(key, null);
        } catch (Exception e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error("PermissionSettings", "getString()", e);
            }
        }
        return data;
    }
}
