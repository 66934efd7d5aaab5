/*
 * Keeps upload bookkeeping in static fields backed by a preferences file: the last ASR upload
 * time, the last successful upload time, and a per-day count with a timestamp for vip-uea uploads.
 * Values are loaded lazily on the first accessor call, which needs init to have supplied the
 * context first. Time setters write to preferences only when the value changes. The daily count
 * restarts whenever the last vip-uea success falls on a different day from now.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.content.Context;

import com.iflytek.common.lib.prefs.AsyncSharedPreferences;
import com.iflytek.common.lib.prefs.PrefsHelper;
import com.iflytek.common.util.date.DateUtil;

/**
 * 日志上传设置操作类，以及存在一些上传信息
 * 
 */
public final class UploadSettings {

	/**
	 * 上次上传asr日志存储key
	 */
	private static final String LAST_ASR_UPLOAD_TIME_KEY = "last_asr_upload_time";

	/**
	 * 数据上传成功时间
	 */
	private static final String LAST_UPLOAD_TIME_KEY = "last_upload_succ_time";

	/**
	 * 上次上传日志次数
	 */
	private static final String uploadVipUeaTimeOfDay = "upload_vip_uea_time_of_day";

	/**
	 * 上次上传日志时间
	 */
	private static final String vipUeaLogUploadSuccTime = "last_upload_vip_uea_succ_time";

	/**
	 * 上次asr上传时间
	 */
	private static long lastAsrUploadTime = 0;

	/**
	 * 上次上传成功时间
	 */
	private static long lastUploadSuccTime = 0;

	/**
	 * 上次上传日志个数
	 */
	private static int vipUeaUploadCountOfDay = 0;

	/**
	 * 上次上传日志时间
	 */
	private static long lastVipUeaUploadSuccTime = 0;

	/**
	 * 配置存储信息
	 */
	private static PrefsHelper settings;

	/**
	 * 应用上下文
	 */
	private static Context appContext;

	/**
	 * 注册应用上下文
	 * 
	 * @param context 应用上下文
	 */
	public static void init(Context context) {
		// Must run before any accessor, since loadSettings builds the preferences from this
		// context.
		appContext = context.getApplicationContext();
	}

	/**
	 * 加载配置信息
	 */
	private static void loadSettings() {
		// Loads once per process; later calls reuse the cached fields, and a missing key reads as
		// 0.
		if (settings == null) {
			AsyncSharedPreferences prefs = new AsyncSharedPreferences(appContext, "logsettings.xml");
			settings = new PrefsHelper(appContext, prefs);
			lastAsrUploadTime = settings.getLong(LAST_ASR_UPLOAD_TIME_KEY, 0);
			lastUploadSuccTime = settings.getLong(LAST_UPLOAD_TIME_KEY, 0);
			vipUeaUploadCountOfDay = settings.getInt(uploadVipUeaTimeOfDay, 0);
			lastVipUeaUploadSuccTime = settings.getLong(vipUeaLogUploadSuccTime, 0);
		}
	}

	/**
	 * 设置上次asr上传时间
	 * 
	 * @param uploadTime 上传时间
	 */
	public static void setLastAsrUploadTime(long uploadTime) {
		loadSettings();
		// An unchanged value skips the preferences write.
		if (lastAsrUploadTime != uploadTime) {
			lastAsrUploadTime = uploadTime;
			settings.putLong(LAST_ASR_UPLOAD_TIME_KEY, lastAsrUploadTime);
		}
	}

	/**
	 * 获取上一次asr上传时间
	 * 
	 * @return 上次上传时间
	 */
	public static long getLastAsrUploadTime() {
		loadSettings();
		return lastAsrUploadTime;
	}

	/**
	 * 设置上次data上传时间
	 * 
	 * @param succTime 上传日志成功时间
	 */
	public static void setLastUploadSuccTime(long succTime) {
		loadSettings();
		if (lastUploadSuccTime != succTime) {
			lastUploadSuccTime = succTime;
			settings.putLong(LAST_UPLOAD_TIME_KEY, lastUploadSuccTime);
		}
	}

	/**
	 * 获取上次data上传时间
	 * 
	 * @return 上次上传时间
	 */
	public static long getLastUploadSuccTime() {
		loadSettings();
		return lastUploadSuccTime;
	}

	/**
	 * 获取一天中实时上报日志次数
	 * 
	 * @return 上传次数
	 */
	public static int getVipUeaUploadCountOfDay() {
		loadSettings();
		// Reading the count can also write it. For example, a count of 3 whose last success was
		// yesterday returns 0 and saves 0, while the timestamp stays unchanged.
		if (!DateUtil.isSameDay(lastVipUeaUploadSuccTime, System.currentTimeMillis())) {
			vipUeaUploadCountOfDay = 0;
			settings.putInt(uploadVipUeaTimeOfDay, vipUeaUploadCountOfDay);
		}
		return vipUeaUploadCountOfDay;
	}

	/**
	 * 设置上传日志次数
	 */
	public static void recordVipUeaUpload() {
		loadSettings();
		// Increments first, then restarts at 1 on a new day. For example, 4 uploads yesterday
		// followed by one today gives 1, while 4 earlier today gives 5.
		vipUeaUploadCountOfDay++;
		// 一天内累计上传日志，不跨天,上传时间在同一天
		long succTime = System.currentTimeMillis();
		if (!DateUtil.isSameDay(lastVipUeaUploadSuccTime, succTime)) {
			vipUeaUploadCountOfDay = 1;
		}

		// The timestamp moves on every call, so the next same-day check compares against this
		// upload.
		lastVipUeaUploadSuccTime = succTime;

		settings.putInt(uploadVipUeaTimeOfDay, vipUeaUploadCountOfDay);
		settings.putLong(vipUeaLogUploadSuccTime, lastVipUeaUploadSuccTime);
	}

	/**
	 * 获取上一次实时日志上传成功时间
	 * 
	 * @return 上一次实时日志上传成功时间
	 */
	public static long getLastVipUeaUploadSuccTime() {
		loadSettings();
		return lastVipUeaUploadSuccTime;
	}
}
