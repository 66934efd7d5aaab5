package com.iflytek.inputmethod.service.data.module.emoji;

import android.text.TextUtils;

import com.iflytek.inputmethod.smartisan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that decide how an emoji can be shared, keyed by the target app's package name.
 */
public final class EmojiShareUtils {

    /**
     * Supported apps
     */
    private static final String[] packageNames = new String[] {
            // WeChat
            "com.tencent.mm",

            // Weibo
            "com.sina.weibo",

            // QQ
            "com.tencent.mobileqq",

            // Qzone
            "com.qzone",

            // Momo
            "com.immomo.momo",

            // WhatsApp
            "com.whatsapp",

            // International Edition
            "com.tencent.mobileqqi",

            // QQ Lite
            "com.tencent.qqlite"
    };

    /**
     * Checks if the given package name indicates WeChat.
     *
     * @param packageName The package name to check.
     * @return Whether indicates WeChat.
     */
    public static final boolean isWeChat(String packageName) {
        // Index 0 of packageNames is the WeChat entry; reordering the array changes this check and
        // getPackageType together.
        return !TextUtils.isEmpty(packageName)
                && (packageName.equals(packageNames[0]));
    }

    /**
     * Gets the type value of the package.
     *
     * @param packageName The package name to check.
     * @return 10 for WeChat, otherwise 9.
     */
    public static final int getPackageType(String packageName) {
        // Null, empty and unknown names all give 9; only an exact match with index 0 gives 10.
        return (TextUtils.isEmpty(packageName) || !packageName.equals(packageNames[0])) ?
                9 : 10;
    }

    /**
     * Checks whether the package is supported.
     *
     * @param packageName the package name.
     * @return Whether supported.
     */
    public static final boolean isSupportedPackage(String packageName) {
        // The match is exact and case-sensitive; a null or empty name is never supported.
        if (!TextUtils.isEmpty(packageName)) {
            for (String name : packageNames) {
                if (name.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the first group of the content.
     *
     * @param content Content.
     * @param regex the Regex.
     * @return The first group if matched.
     */
    public static String matchFirstGroup(String content, String regex) {
        // A null content returns null before the pattern is compiled.
        if (null == content) {
            return null;
        }

        // The pattern is compiled on every call. The regex must hold at least one capturing group,
        // or group(1) throws.
        Pattern msgPattern = Pattern.compile(regex);
        Matcher matcher = msgPattern.matcher(content);
        String matchedGroup = null;

        if (matcher.find()) {
            matchedGroup = matcher.group(1);
        }

        // Null both when nothing matches and when group 1 took no part in the first match.
        return matchedGroup;
    }

    /**
     * Obtain prompting strings based on the input type.
     * 
     * @param type The input type.
     * @return The new resource identifier to prompt.
     */
	public static int getUnsupportedTipRes(int type) {
		int resId;

		// Types 2 and 3 get app-specific tips; every other value, negatives included, gets the
		// generic tip.
		switch (type) {
		case 2:
			resId = R.string.expression_nosupport_qq;
			break;

		case 3:
			resId = R.string.expression_nosupport_weixin;
			break;

		default:
			resId = R.string.expression_nosupport;
			break;
		}

		return resId;
	}
}
