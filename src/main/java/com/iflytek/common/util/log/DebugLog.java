package com.iflytek.common.util.log;

import android.util.Log;

/** Static log wrapper over android.util.Log with one switch shared by all its names. */
public class DebugLog {
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean on) { enabled = on; }
    public static void setDebugLogging(boolean on) { enabled = on; }

    public static boolean isEnabled() { return enabled; }
    public static boolean isDebugging() { return enabled; }
    public static boolean isDebugLogging() { return enabled; }
    public static boolean isDebugEnabled() { return enabled; }
    public static boolean isDebug() { return enabled; }
    public static boolean isLogEnabled() { return enabled; }
    public static boolean isLoggable() { return enabled; }
    public static boolean isDebugOn() { return enabled; }

    public static void d(String tag, String msg) { if (enabled) Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable tr) { if (enabled) Log.d(tag, String.valueOf(msg), tr); }
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void debug(String tag, String msg, Throwable tr) { d(tag, msg, tr); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void log(String tag, String msg, Throwable tr) { d(tag, msg, tr); }
    public static void logD(String tag, String msg) { d(tag, msg); }
    public static void logDebug(String tag, String msg) { d(tag, msg); }
    public static void print(String tag, String msg) { d(tag, msg); }
    public static void verbose(String tag, String msg) { if (enabled) Log.v(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (enabled) Log.i(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void logInfo(String tag, String msg) { i(tag, msg); }

    public static void w(String tag, String msg) { if (enabled) Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg, Throwable tr) { if (enabled) Log.w(tag, String.valueOf(msg), tr); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void warn(String tag, String msg, Throwable tr) { w(tag, msg, tr); }

    public static void e(String tag, String msg) { if (enabled) Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { if (enabled) Log.e(tag, String.valueOf(msg), tr); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void error(String tag, String msg, Throwable tr) { e(tag, msg, tr); }
    public static void logException(String tag, String msg, Throwable tr) { e(tag, msg, tr); }
}
