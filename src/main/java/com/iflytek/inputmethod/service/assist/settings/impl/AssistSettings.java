/*
 * Wraps a preference file named assistsettings.xml in static typed getters and setters, most tied
 * to fixed keys such as timestamps, terminal identifiers, notice state and several version
 * strings. The single instance exists only to run the constructor, which assigns the static
 * settingsStore and seeds defaults. So getInstance must run before any static accessor, because
 * until then settingsStore is null. The ready and flag fields live only in memory and are never
 * written to the file.
 */
package com.iflytek.inputmethod.service.assist.settings.impl;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.lib.prefs.AsyncSharedPreferences;
import com.iflytek.common.lib.prefs.PrefsHelper;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;

public final class AssistSettings {
	
	/**
	 * Shared by every static method. It is assigned each time the constructor runs, which
	 * getInstance does only while instance is null.
	 */
	private static PrefsHelper settingsStore;
	private static AssistSettings instance;
	/**
	 * Volatile so that a markReady call on one thread is seen by isReady on others; nothing here
	 * sets it back to false.
	 */
	private static volatile boolean ready = false;
	private static boolean flag;
	
	/**
	 * Lazily builds the instance on the first call; the context passed on later calls is ignored.
	 */
	public static AssistSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AssistSettings(context);
		}
		return instance;
	}
	
	public static void markReady() {
		ready = true;
	}
	
	public static boolean isReady() {
		return ready;
	}
	
	private AssistSettings(Context context) {
		AsyncSharedPreferences prefs = new AsyncSharedPreferences(context, "assistsettings.xml");
		settingsStore = new PrefsHelper(context.getApplicationContext(), prefs);
		long currentTime = System.currentTimeMillis();
		// Reading with the current time as default and writing the result back keeps an existing
		// value but records now on the first run. For example, a stored 1000 stays 1000, while a
		// missing key becomes the current time in milliseconds.
		settingsStore.putLong("last_get_notify_time", settingsStore.getLong("last_get_notify_time", currentTime));
		settingsStore.putLong("permission_last_update_time", settingsStore.getLong("permission_last_update_time", currentTime));
		settingsStore.putLong("terminal_first_install_time", settingsStore.getLong("terminal_first_install_time", currentTime));
		settingsStore.putLong("last_get_logctrl_time", settingsStore.getLong("last_get_logctrl_time", currentTime));
		// The terminal uuid is generated once, when the key is absent or empty, and reused
		// afterwards; getTerminalUuid reads it back.
		String key = settingsStore.getString("terminal_uuid", "");
		if (TextUtils.isEmpty(key)) {
			key = OperationTask.createUuid();
			settingsStore.putString("terminal_uuid", key);
		}
		// Same keep-or-default pattern with fixed defaults, so these keys are present in the file
		// after construction.
		settingsStore.putBoolean("oem_is_not_show_prompt", settingsStore.getBoolean("oem_is_not_show_prompt", false));
		settingsStore.putLong("oem_last_used_time", settingsStore.getLong("oem_last_used_time", 0L));
		settingsStore.putInt("oem_used_day_count", settingsStore.getInt("oem_used_day_count", 0));
	}
	
	public static AssistSettings peekInstance() {
		return instance;
	}
	
	/**
	 * Generic accessors for callers' own keys. The getters default to null for strings and 0 for
	 * numbers, unlike some of the typed getters below.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return settingsStore.getBoolean(key, defaultValue);
	}

	public static String getString(String key) {
		return settingsStore.getString(key, null);
	}

	public static long getLong(String key) {
		return settingsStore.getLong(key, 0L);
	}

	public static int getInt(String key) {
		return settingsStore.getInt(key, 0);
	}
	
	public static void setBoolean(String key, boolean value) {
		settingsStore.putBoolean(key, value);
	}

	public static void setString(String key, String value) {
		settingsStore.putString(key, value);
	}

	public static void setLong(String key, long value) {
		settingsStore.putLong(key, value);
	}

	public static void setInt(String key, int value) {
		settingsStore.putInt(key, value);
	}

	public static long getLastCheckBlcTime() {
		return settingsStore.getLong("last_check_blc_time", 0L);
	}
	
	public static void setLastCheckBlcTime(long time) {
		settingsStore.putLong("last_check_blc_time", time);
	}
	
	public static long getLastGetConfigTime() {
		return settingsStore.getLong("last_get_config_time", 0L);
	}
	
	public static void setLastGetConfigTime(long time) {
		settingsStore.putLong("last_get_config_time", time);
	}
	
	public static long getLastAnonLoginTime() {
		return settingsStore.getLong("last_anon_login_time", 0L);
	}
	
	public static void setLastAnonLoginTime(long time) {
		settingsStore.putLong("last_anon_login_time", time);
	}
	
	public static long getLastGetNotifyTime() {
		return settingsStore.getLong("last_get_notify_time", 0L);
	}
	
	public static void setLastGetNotifyTime(long time) {
		settingsStore.putLong("last_get_notify_time", time);
	}
	
	public static long getPermissionLastUpdateTime() {
		return settingsStore.getLong("permission_last_update_time", 0L);
	}
	
	public static void setTerminalUid(String uid) {
		settingsStore.putString("terminal_uid", uid);
	}
	
	public static String getTerminalUid() {
		return settingsStore.getString("terminal_uid", "");
	}
	
	public static String getTerminalUuid() {
		return settingsStore.getString("terminal_uuid", "");
	}
	
	/**
	 * The key name also serves as the second argument to CipherUtil.encrypt; getDecryptedCaller
	 * and RemoteSettingsProxy.getString pass the same string to decrypt.
	 */
	public static void setEncryptedCaller(String json) {
		String jiami = CipherUtil.encrypt(json, "terminal_caller_jiami");
		settingsStore.putString("terminal_caller_jiami", jiami);
	}
	
	/**
	 * Returns null both when nothing was stored and when the stored string is empty.
	 */
	public static String getDecryptedCaller() {
		String jiami = settingsStore.getString("terminal_caller_jiami", null);
		if(!TextUtils.isEmpty(jiami)) {
			return CipherUtil.decrypt(jiami, "terminal_caller_jiami");
		}
		return null;
	}
	
	public static void setSettingLastUpdateVersion(int version) {
		settingsStore.putInt("setting_last_update_version", version);
	}
	
	public static int getSettingLastUpdateVersion() {
		// Falls back to the setting_last_version_newfeature key and then to 0. For example, with
		// only that key stored as 5, this returns 5 until a version is set.
		return settingsStore.getInt("setting_last_update_version", settingsStore.getInt("setting_last_version_newfeature", 0));
	}
	
	public static void setLastWakeLinxiTime(long time) {
		settingsStore.putLong("last_wake_linxi_time", time);
	}
	
	public static long getLastWakeLinxiTime() {
		return settingsStore.getLong("last_wake_linxi_time", 0L);
	}
	
	public static boolean isHotwordNotificationEnabled() {
		// Defaults to true, so the notification counts as enabled until the key is written.
		return settingsStore.getBoolean("setting_hotword_notification_enable", true);
	}
	
	/**
	 * State 2 is written at most once per calendar day, as judged by DateUtil.isSameDay against
	 * the stored time. Other states are written at once and leave that time untouched. For
	 * example, 2 at 09:00 is stored and 1 at 10:00 is stored, but 2 again at 15:00 the same day is
	 * dropped, leaving 1.
	 */
	public static void setKeyNoticeState(int state) {
		switch (state) {
		case 2:
			long oldTime = settingsStore.getLong("key_notice_state_lasttime", 0L);
			if (!DateUtil.isSameDay(System.currentTimeMillis(), oldTime)) {
				settingsStore.putInt("key_notice_state", state);
				settingsStore.putLong("key_notice_state_lasttime", System.currentTimeMillis());
			}
			break;
		default:
			settingsStore.putInt("key_notice_state", state);
			break;
		}
	}
	
	public static int getKeyNoticeState() {
		// Defaults to 1 when never set.
		return settingsStore.getInt("key_notice_state", 1);
	}
	
	public static long getHotwordNoticeKey() {
		return settingsStore.getLong("hotword_notice_key", 0L);
	}
	
	public static void setHotwordNoticeKey(long key) {
		settingsStore.putLong("hotword_notice_key", key);
	}
	
	public static void setPkgPath(String pkgpath) {
		settingsStore.putString("pkgpath", pkgpath);
	}
	
	public static void setImeState(String state) {
		settingsStore.putString("imestate", state);
	}
	
	public static void setSgImeState(String state) {
		settingsStore.putString("sgimestate", state);
	}
	
	public static void setBdImeState(String state) {
		settingsStore.putString("bdimestate", state); 
	}
	
	public static void setLxVersion(String version) {
		settingsStore.putString("lx_version", version);
	}
	
	public static void setSgVersion(String version) {
		settingsStore.putString("sg_version", version);
	}
	
	public static void setBdVersion(String version) {
		settingsStore.putString("bd_version", version);
	}
	
	public static void setInitialVersion(String version) {
		settingsStore.putString("initial_version", version);
	}
	
	public static String getInitialVersion() {
		return settingsStore.getString("initial_version", null);
	}
	
	public static void setInitialDownFrom(String downFrom) {
		settingsStore.putString("initial_downfrom", downFrom);
	}
	
	public static String getInitialDownFrom() {
		return settingsStore.getString("initial_downfrom", null);
	}
	
	public static int getLastNoticeTipCount() {
		return settingsStore.getInt("last_notice_tip_count", 0);
	}
	
	public static void setLastNoticeTipCount(int count) {
		settingsStore.putInt("last_notice_tip_count", count);
	}
	
	public static long getLastNoticeTime() {
		return settingsStore.getLong("last_notice_time", 0L);
	}
	
	public static void setLastNoticeTime(long time) {
		settingsStore.putLong("last_notice_time", time);
	}
	
	public static boolean isPermanentMessageTip() {
		return settingsStore.getBoolean("is_permanent_message_tip", false);
	}

	/**
	 * Only sets the key to true; nothing in this class clears it.
	 */
	public static void setPermanentMessageTip() {
		settingsStore.putBoolean("is_permanent_message_tip", true);
	}
	
	/**
	 * Kept in a static field, not the file, so it starts false in each process.
	 */
	public static boolean isFlag() {
		return flag;
	}
	
	public static void setFlag(boolean flag) {
		AssistSettings.flag = flag;
	}
	
	public static String getUserId() {
		return settingsStore.getString("setting_user_id", "");
	}
	
	public static String getUserAccount() {
		return settingsStore.getString("setting_user_account", "");
	}
	
	public static String getLoginSid() {
		return settingsStore.getString("terminal_login_sid", "");
	}
	
	public static long getLastGetCallerTime() {
		return settingsStore.getLong("last_get_caller_time", 0L);
	}
	
	public static void setLastGetCallerTime(long time) {
		settingsStore.putLong("last_get_caller_time", time);
	}
	
	public static void setNewUser(boolean newuser) {
		settingsStore.putBoolean("terminal_newuser", newuser);
	}
	
	public static boolean isNewUser() {
		return settingsStore.getBoolean("terminal_newuser", false);
	}
	
	public static long getNewUserLogFirstRecordTime() {
		return settingsStore.getLong("new_user_log_first_recode_time", 0L);
	}
	
	public static void setNewUserLogFirstRecordTime(long time) {
		settingsStore.putLong("new_user_log_first_recode_time", time);
	}
	
	public static String getNewUserLogExpireTime() {
		return settingsStore.getString("new_user_log_expire_time", null);
	}
	
	public static void setNewUserLogExpireTime(String time) {
		settingsStore.putString("new_user_log_expire_time", time);
	}
	
	public static int getUserExperienceForPhone() {
		// Defaults to -2 when the key is missing.
		return settingsStore.getInt("user_experence_for_phone", -2);
	}
	
	public static boolean isIflyFirstInstall() {
		// Reports true until the key is stored as false; the boxing and unboxing do not change the
		// value.
		return Boolean.valueOf(settingsStore.getBoolean("ifly_first_install", true));
	}
}
