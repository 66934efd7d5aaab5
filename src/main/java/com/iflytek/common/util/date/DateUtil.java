package com.iflytek.common.util.date;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式转换相关的工具类
 */
public final class DateUtil {

	/**
	 * 判断时间戳对应的日期是否是同一天
	 * 
	 * @param time1 时间戳
	 * @param time2 时间戳
	 * @return true 同一天 false 不是同一天
	 */
	public static boolean isSameDay(long time1, long time2) {
		// Compares calendar fields in the default time zone, so the same two timestamps can be the
		// same day in one zone and different days in another.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time1);
		int year1 = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DATE);
		calendar.setTimeInMillis(time2);
		int year2 = calendar.get(Calendar.YEAR);
		int month2 = calendar.get(Calendar.MONTH);
		int day2 = calendar.get(Calendar.DATE);
		return year1 == year2 && month1 == month2 && day2 == day1;
	}

	/**
	 * 解析日期字符串,格式:"yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param dateStr 日期字符串
	 * @return 如果解析出错,返回0；正常返回毫秒时间戳
	 */
	public static long parseDateTime(String dateStr) {
		// 0 means null input or a parse failure. It is also the epoch, so a real epoch timestamp
		// cannot be told apart.
		long millis = 0;
		if (dateStr != null) {
			try {
				// Text after a valid prefix is ignored, since parse(String) does not require the
				// whole string to be consumed.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getLocale());
				Date date = simpleDateFormat.parse(dateStr);
				millis = date.getTime();
			} catch (Exception e) {
			}
		}

		return millis;
	}

	/**
	 * 获取日期类{@link SimpleDateFormat},如果表达式为空,则采用默认的表达式:"yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param pattern 日期表达式
	 * @return {@link SimpleDateFormat}
	 */
	public static SimpleDateFormat getDateFormat(String pattern) {
		String dateFormat = pattern;

		if (TextUtils.isEmpty(dateFormat)) {
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, getLocale());

		return simpleDateFormat;
	}

	/**
	 * 解析日期字符串
	 * 
	 * @param pattern 日期表达式,{@link TextUtils#isEmpty(CharSequence)}
	 * @param dateStr 日期字符串,&nbsp{@link TextUtils#isEmpty(CharSequence)}
	 * @return 日期,0表示解析出错
	 */
	public static long parseDate(String pattern, String dateStr) {
		// A null or empty pattern or string returns 0 without parsing. An invalid pattern is
		// caught and also returns 0.
		long millis = 0;
		if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(dateStr))
			return millis;

		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, getLocale());
			Date date = simpleDateFormat.parse(dateStr);
			millis = date.getTime();
		} catch (Exception e) {
		}

		return millis;
	}

	/**
	 * 格式化当前时间,如果表达式为空,则采用默认的表达式:"yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param pattern 日期表达式
	 * @return 日期字符串
	 */
	public static String formatNow(String pattern) {
		String dateFormat = pattern;
		if (TextUtils.isEmpty(dateFormat)) {
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, getLocale());
		return simpleDateFormat.format(System.currentTimeMillis());
	}

	/**
	 * 格式化日期
	 * 
	 * @param dateTime 从1970年到某个日期的毫秒数
	 * @param pattern 日期模板
	 * @return 日期字符串
	 */
	public static String formatDate(String pattern, long dateTime) {
		// The pattern is not checked, so a null or invalid pattern makes the constructor throw to
		// the caller.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, getLocale());
		return simpleDateFormat.format(dateTime);
	}

	private static Locale getLocale() {
		Locale locale = Locale.getDefault();

		// Locale.CHINA is used only when the default locale is null.
		if (locale == null) {
			locale = Locale.CHINA;
		}

		return locale;
	}

	/**
	 * 判断时间戳是在当前时间的第几天
	 * 
	 * @param aDayTime 指定时间的时间戳
	 * @param nowTime 当前时间的时间戳
	 * @return 返回第几天
	 */
	public static int daysBetween(long aDayTime, long nowTime) {
		// 先截取到当天0点(UTC)，然后相减
		long oneDay = 24 * 60 * 60 * 1000; // 一天的时间间隔（1000毫秒×60×60×24）
		// Truncates to midnight UTC, not local midnight. With oneDay at 86,400,000 ms, the times
		// 86,399,999 and 86,400,000 count as one day apart though they are 1 ms apart.
		long aDay = aDayTime - (aDayTime % oneDay);
		long nowDay = nowTime - (nowTime % oneDay);

		// Positive when nowTime falls on a later UTC day, negative when it falls on an earlier
		// one.
		int betweenDays = (int) ((nowDay - aDay) / oneDay);
		return betweenDays;

	}
}
