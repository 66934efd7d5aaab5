/*
 * Holds process-wide logging settings: the version and df strings that IFlyLog falls back to, and
 * the rules that decide whether a log group may be collected. Each group or type number maps to a
 * config key, and its integer value is read through getIntValue inherited from BlcConfig. A type
 * level of -1 or 0 turns collection off. A level of 1 allows it only when the network flag is set
 * in the two-argument check, and 2 always allows it. Some groups must also pass the phone
 * user-experience level from AssistSettings, which falls back to type 255's level when it reports
 * -2.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.util.SparseIntArray;

import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;

/**
 * 日志收集控制开关配置
 */
public final class LogConfig extends BlcConfig {
	// 日志版本
	private static String version;
	private static String df;
	private static SparseIntArray primaryLevels;
	private static SparseIntArray secondaryLevels;
	protected static int defaultLevel = 1;
	protected static int defaultLimit = 10;
	protected static int disabledValue = -1;
	protected static boolean enabled = true;

	public static void setVersion(String version) {
		LogConfig.version = version;
	}

	public static String getVersion() {
		return version;
	}

	public static void setDf(String df) {
		LogConfig.df = df;
	}

	public static String getDf() {
		return df;
	}

	/**
	 * 初始化默认的日志收集配置。
	 */
	public static void initDefaultLevels() {
		// The arrays are created on the first call only; calling again rewrites the same keys with
		// the same levels.
		if (primaryLevels == null)
			primaryLevels = new SparseIntArray();

		primaryLevels.put(3, 0);
		primaryLevels.put(5, 1);
		primaryLevels.put(0, 1);
		primaryLevels.put(4, 2);

		primaryLevels.put(2, 1);
		primaryLevels.put(1, 1);
		primaryLevels.put(8, 1);
		primaryLevels.put(11, 1);
		primaryLevels.put(1, 1);

		if (secondaryLevels == null)
			secondaryLevels = new SparseIntArray();

		secondaryLevels.put(3, 1);
		secondaryLevels.put(0, 4);
		secondaryLevels.put(5, 3);
		secondaryLevels.put(8, 2);
		secondaryLevels.put(11, 2);
		secondaryLevels.put(1, 2);
		secondaryLevels.put(4, 2);
		secondaryLevels.put(2, 1);
	}

	public static boolean isLogEnabled(int group) {
		boolean isDisable = false;
		// The single-argument check ignores network state, so a level of 1 counts as enabled here;
		// e.g. group 3 with experience level 2 and type level 1 passes.
		if (needsPhoneExperience(group)) {
			int subLevel = getPhoneExperienceLevel();
			if (subLevel == 0 || subLevel == -1) {
				return false;
			}
		}

		int mainLevel = getTypeLevel(group);
		isDisable = mainLevel == -1 || mainLevel == 0;
		return !isDisable;
	}

	// 这些类型还受手机用户体验开关控制
	private static boolean needsPhoneExperience(int group) {
		// Types listed here also need the phone user-experience level to allow them, and both
		// isLogEnabled overloads consult it.
		return group == 3
				|| group == 6
				|| group == 9
				|| group == 16
				|| group == 10
				|| group == 1
				|| group == 7
				|| group == 12
				|| group == 13
				|| group == 14;
	}

	public static boolean isLogEnabled(int group, boolean netEnabled) {
		boolean isEnabled = false;
		String groupConfig = null;
		// Groups without a case, such as 7, 15 or 16, keep groupConfig null and are reported as
		// disabled.
		switch (group) {
			case 0:
				groupConfig = "010006";
				break;
			case 1:
				groupConfig = "010005";
				break;
			case 2:
			case 5:
				groupConfig = "010001";
				break;
			case 3:
				groupConfig = "010007";
				break;
			case 4:
				groupConfig = "010002";
				break;
			case 6:
				groupConfig = "010008";
				break;
			case 8:
				groupConfig = "010027";
				break;
			case 9:
				groupConfig = "010029";
				break;
			case 10:
				groupConfig = "010031";
				break;
			case 11:
				groupConfig = "010032";
				break;
			case 12:
			case 13:
				groupConfig = "010033";
				break;
			case 14:
				groupConfig = "010034";
				break;
		}

		if (null != groupConfig) {
			int groupValue = getIntValue(groupConfig);
			// Only a stored value of exactly 1 opens the group; the level checks below can still
			// close it.
			isEnabled = groupValue == 1;
		}
		if (isEnabled) {
			if (needsPhoneExperience(group)) {
				if (isLevelAllowed(getPhoneExperienceLevel(), netEnabled)) {
					isEnabled = isLevelAllowed(getTypeLevel(group), netEnabled);
				} else {
					isEnabled = false;
				}
			} else {
				isEnabled = isLevelAllowed(getTypeLevel(group), netEnabled);
			}
		}
		return isEnabled;
	}

	// 级别为1时仅在netEnabled为true时允许
	private static boolean isLevelAllowed(int val, boolean netEnabled) {
		// E.g. val 1 with netEnabled false gives false, val 2 gives true either way, and -1 or 0
		// always give false.
		return val != -1 && val != 0 && (val != 1 || netEnabled);
	}

	private static int getPhoneExperienceLevel() {
		int level = AssistSettings.getUserExperienceForPhone();
		// A value of -2 falls back to the configured level for type 255.
		if (level == -2) {
			level = getTypeLevel(255);
		}
		return level;
	}

	/**
	 * 根据类型获取收集开关
	 */
	public static int getTypeLevel(int type) {
		String configKey = null;
		switch (type) {
			case 1:
				configKey = "110005";
				break;
			case 3:
				configKey = "110004";
				break;
			case 4:
				configKey = "110051";
				break;
			case 6:
				configKey = "110006";
				break;
			case 8:
				configKey = "110011";
				break;
			case 9:
				configKey = "110017";
				break;
			case 10:
				configKey = "110021";
				break;
			case 11:
				configKey = "110028";
				break;
			case 12:
				configKey = "110029";
				break;
			case 13:
				configKey = "110033";
				break;
			case 14:
				configKey = "110037";
				break;
			case 15:
				configKey = "110039";
				break;
			case 16:
				configKey = "400002";
				break;
			case 255:
				configKey = "110007";
				break;
		}

		// Types with no config key, such as 0, 2, 5 or 7, get level 2, which every check in this
		// class allows.
		int typeValue;
		if (configKey != null) {
			typeValue = getIntValue(configKey);
			// Stored values outside -1 to 2, such as 5, are treated as -1, which disables the
			// type.
			if (typeValue > 2 || typeValue < -1)
				typeValue = -1;
		} else
			typeValue = 2;

		return typeValue;
	}
}
