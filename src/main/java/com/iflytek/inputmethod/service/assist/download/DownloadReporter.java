/*
 * Builds the parameter maps for download statistics. Each build method maps a download type and an
 * event to an opcode made of FT, a two-digit type group and a three-digit event number. It returns
 * null for any type without a group. Most methods pass the code to buildParams, which adds an
 * i_sid made from the caller's prefix and the MD5 hex of the URL, the URL itself, and the package
 * name and source read from the bundle. buildPackageStat builds its own map with a result flag,
 * and buildNoticeStat builds one only for downloads started from a notice.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Bundle;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 下载统计工具类
 */
public class DownloadReporter {
    /**
     * 下载开始统计。
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildStartStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Types 1, 7 and 9 share group 03, and types 3 and 8 share group 05; each other case maps a
	// single type, so types such as 4 or 6 yield null. Start events end in 001, so type 7 gives
	// FT03001.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03001";
	    break;
	case 2:
	    code = "FT06001";
	    break;
	case 3:
	case 8:
	    code = "FT05001";
	    break;
	case 5:
	    code = "FT08001";
	    break;
	case 13:
	    code = "FT09001";
	    break;
	case 14:
	    code = "FT07001";
	    break;
	case 15:
	    code = "FT04001";
	    break;
	case 17:
	    code = "FT24001";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 完成下载性能统计
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildFinishStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Same type grouping as buildStartStat with event 004, so type 2 gives FT06004.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03004";
	    break;
	case 2:
	    code = "FT06004";
	    break;
	case 3:
	case 8:
	    code = "FT05004";
	    break;
	case 5:
	    code = "FT08004";
	    break;
	case 13:
	    code = "FT09004";
	    break;
	case 14:
	    code = "FT07004";
	    break;
	case 15:
	    code = "FT04004";
	    break;
	case 17:
	    code = "FT24004";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 暂停下载
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildPauseStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Event 002 with the same grouping; type 15 gives FT04002.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03002";
	    break;
	case 2:
	    code = "FT06002";
	    break;
	case 3:
	case 8:
	    code = "FT05002";
	    break;
	case 5:
	    code = "FT08002";
	    break;
	case 13:
	    code = "FT09002";
	    break;
	case 14:
	    code = "FT07002";
	    break;
	case 15:
	    code = "FT04002";
	    break;
	case 17:
	    code = "FT24002";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 重新下载
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildResumeStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Event 003 with the same grouping; type 17 gives FT24003.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03003";
	    break;
	case 2:
	    code = "FT06003";
	    break;
	case 3:
	case 8:
	    code = "FT05003";
	    break;
	case 5:
	    code = "FT08003";
	    break;
	case 13:
	    code = "FT09003";
	    break;
	case 14:
	    code = "FT07003";
	    break;
	case 15:
	    code = "FT04003";
	    break;
	case 17:
	    code = "FT24003";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }


    /**
     * 重试
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildRetryStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Event 005 with the same grouping; type 13 gives FT09005.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03005";
	    break;
	case 2:
	    code = "FT06005";
	    break;
	case 3:
	case 8:
	    code = "FT05005";
	    break;
	case 5:
	    code = "FT08005";
	    break;
	case 13:
	    code = "FT09005";
	    break;
	case 14:
	    code = "FT07005";
	    break;
	case 15:
	    code = "FT04005";
	    break;
	case 17:
	    code = "FT24005";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 取消下载
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildCancelStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Event 006 with the same grouping; type 8 gives FT05006.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03006";
	    break;
	case 2:
	    code = "FT06006";
	    break;
	case 3:
	case 8:
	    code = "FT05006";
	    break;
	case 5:
	    code = "FT08006";
	    break;
	case 13:
	    code = "FT09006";
	    break;
	case 14:
	    code = "FT07006";
	    break;
	case 15:
	    code = "FT04006";
	    break;
	case 17:
	    code = "FT24006";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 安装
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildInstallStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Event 008 with the same grouping; type 5 gives FT08008.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03008";
	    break;
	case 2:
	    code = "FT06008";
	    break;
	case 3:
	case 8:
	    code = "FT05008";
	    break;
	case 5:
	    code = "FT08008";
	    break;
	case 13:
	    code = "FT09008";
	    break;
	case 14:
	    code = "FT07008";
	    break;
	case 15:
	    code = "FT04008";
	    break;
	case 17:
	    code = "FT24008";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 下载下载通知被点击后的统计
     * @param bType 下载类型
     * @param isSuspended 决定d_state取值
     * @param code 操作码
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不是来自通知的下载返回null
     */
    public static HashMap<String, String> buildNoticeStat(final int bType,
	    final boolean isSuspended, final String code,
	    final Bundle obstaclesBundle) {
	// Only type 14 whose bundle sets plugin_download_from_notice to true qualifies; a null bundle,
	// a missing flag or any other type returns null.
	if (bType == 14
		&& obstaclesBundle != null
		&& obstaclesBundle.getBoolean("plugin_download_from_notice", false)) {
	    // Missing ids read as -1, and a map is built only when both ids are present.
	    int noticeId = obstaclesBundle.getInt("plugin_download_from_notice_msg_id", -1);
	    int msgPos = obstaclesBundle.getInt("plugin_download_from_notice_show_id", -1);
	    if (noticeId != -1 && msgPos != -1) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("opcode", code);
		params.put("notice_id", String.valueOf(noticeId));
		params.put("msg_scn_pos", String.valueOf(msgPos));

		// d_state is added only for opcode FT38001: sus when isSuspended is true, fail otherwise.
		// Other codes get just opcode, notice_id and msg_scn_pos.
		if (TextUtils.equals(code, "FT38001")) {
		    if (isSuspended) {
			params.put("d_state", "sus");
		    } else {
			params.put("d_state", "fail");
		    }
		}
		return params;
	    }
	}
	return null;
    }

    /**
     * 下载失败
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param md5Url 加在sid前面的标识
     * @param obstaclesBundle Downloader传入的自定义参数
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildFailStat(final int bType,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// Event 007 with the same grouping; type 1 gives FT03007.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03007";
	    break;
	case 2:
	    code = "FT06007";
	    break;
	case 3:
	case 8:
	    code = "FT05007";
	    break;
	case 5:
	    code = "FT08007";
	    break;
	case 13:
	    code = "FT09007";
	    break;
	case 14:
	    code = "FT07007";
	    break;
	case 15:
	    code = "FT04007";
	    break;
	case 17:
	    code = "FT24007";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	return buildParams(code, strUrl, md5Url, obstaclesBundle);
    }

    /**
     * 安装包校验统计
     * @param bType 下载类型
     * @param strUrl 下载URL
     * @param isPackageOk 0表示校验成功
     * @param md5Url 加在sid前面的标识
     * @param packageName 包名
     * @return 统计参数，不支持的下载类型返回null
     */
    public static HashMap<String, String> buildPackageStat(final int bType,
	    final String strUrl, final int isPackageOk, final String md5Url, final String packageName) {
	// Event 009 with the same grouping; type 14 gives FT07009.
	String code = null;
	switch (bType) {
	case 1:
	case 7:
	case 9:
	    code = "FT03009";
	    break;
	case 2:
	    code = "FT06009";
	    break;
	case 3:
	case 8:
	    code = "FT05009";
	    break;
	case 5:
	    code = "FT08009";
	    break;
	case 13:
	    code = "FT09009";
	    break;
	case 14:
	    code = "FT07009";
	    break;
	case 15:
	    code = "FT04009";
	    break;
	case 17:
	    code = "FT24009";
	    break;
	default:
	    break;
	}

	if (code == null) {
	    return null;
	}

	// Unlike buildParams, this map carries no download URL, source or bundle data: only opcode,
	// i_sid, d_key and an optional d_pkg.
	String sid = md5Hex(strUrl);

	HashMap<String, String> param = new HashMap<String, String>();
	param.put("opcode", code);
	String sidKey = "";
	if (md5Url != null && !TextUtils.isEmpty(md5Url)) {
	    // 如果传入了 检测的参数，则需要加到sid里面.
	    sidKey += md5Url;
	}

	sidKey += "_";

	if (sid != null) {
	    sidKey += sid;
	}

	param.put("i_sid", sidKey);
	// d_key is 1 only when isPackageOk is exactly 0; any other value, including a negative one,
	// records 0.
	if (isPackageOk == 0) {
	    // 成功
	    param.put("d_key", "1");
	} else {
	    // 失败
	    param.put("d_key", "0");
	}
	if (!TextUtils.isEmpty(packageName)) {
	    param.put("d_pkg", packageName);
	}
	return param;
    }

    private static HashMap<String, String> buildParams(final String code,
	    final String strUrl, final String md5Url, final Bundle obstaclesBundle) {
	// md5Hex returns null for a null URL, and i_sid then ends with the underscore alone.
	String sid = md5Hex(strUrl);
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("opcode", code);
	String sidKey = "";

	if (md5Url != null && !TextUtils.isEmpty(md5Url)) {
	    // 如果传入了 检测的参数，则需要加到sid里面.
	    sidKey += md5Url;
	}

	// The underscore is always present, so i_sid is prefix_hash, or _hash with no prefix, or just
	// _ when both are missing. Prefix ab and a non-null URL give ab_ followed by 32 hex digits.
	sidKey += "_";

	if (sid != null) {
	    sidKey += sid;
	}

	param.put("i_sid", sidKey);

	// The raw URL is added only when it is non-empty, so a null or empty URL leaves i_download_url
	// out.
	if (!TextUtils.isEmpty(strUrl)) {
	    param.put("i_download_url", strUrl);
	}

	// IP
	String downloadIP = null;
	if (!TextUtils.isEmpty(downloadIP)) {
	    param.put("i_download_ip", downloadIP);
	}

	String urlAfterRedirected = null;
	if (!TextUtils.isEmpty(urlAfterRedirected)) {
	    param.put("i_redirect_url",
		    urlAfterRedirected);
	}

	String ipAfterRedirected = null;
	if (!TextUtils.isEmpty(ipAfterRedirected)) {
	    param.put("i_redirect_ip",
		    ipAfterRedirected);
	}

	String packageName = null;
	String strSource = null;

	if (obstaclesBundle != null) {
	    // Sets the class loader the bundle uses if it unparcels its contents, before the two
	    // strings are read.
	    obstaclesBundle.setClassLoader(DownloadReporter.class
		    .getClassLoader());
	    packageName = obstaclesBundle
		    .getString("package_name");
	    strSource = obstaclesBundle
		    .getString("source");
	}
	// Empty or missing package_name and source values leave d_pkg and d_source out of the map.
	if (!TextUtils.isEmpty(packageName)) {
	    param.put("d_pkg", packageName);
	}

	if (!TextUtils.isEmpty(strSource)) {
	    param.put("d_source", strSource);
	}

	return param;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits. It returns null when the string is null or MD5 is unavailable.
     */
    private static String md5Hex(String str) {
	MessageDigest md5 = null;
	String hash = null;
	try {
	    md5 = MessageDigest.getInstance("MD5");
	    md5.update(str.getBytes());
	    byte[] m = md5.digest();// 摘要
	    StringBuilder buffer = new StringBuilder();
	    for (int i = 0; i < m.length; i++) {
		int oneByte = m[i];
		// Java bytes are signed, so adding 256 maps -1 to 255, which prints as ff.
		if (oneByte < 0) {
		    oneByte += 256;
		}
		// Pads values below 16 with a leading zero so each byte takes two digits, as 5 becomes 05,
		// which keeps the result at 32 characters.
		if (oneByte < 16) {
		    buffer.append(0);
		}
		buffer.append(Integer.toHexString(oneByte));
	    }
	    hash = buffer.toString();// 摘要的十六进制字符串
	} catch (NoSuchAlgorithmException e) {
	} catch (NullPointerException e) {
	}
	return hash;
    }

}
