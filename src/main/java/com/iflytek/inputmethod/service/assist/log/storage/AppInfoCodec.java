/*
 * Builds a JSON list of installed apps and turns strings into time-keyed encrypted byte arrays,
 * with the matching decode and small parse helpers. getAppInfoBytes drives the main path.
 * fillAppInfo builds an appinfo array, then encodeWithTimestamp converts the JSON text to UTF-8,
 * runs it through ByteCodec and CipherUtil with a key from buildTimeHeader, and prefixes an 8-byte
 * header carrying the varying part of that key. The timed encode and decode pair use the same key
 * derivation from a caller-supplied time, but they skip ByteCodec and the header. All methods are
 * static and keep no state.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.date.DateUtil;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoCodec {

	 public static byte[] getAppInfoBytes(final Context context) {
         byte[] result = null;
         try {
             final JSONObject json = new JSONObject();
             fillAppInfo(context, json);
             // An empty object means no package list was available, and the method then returns
             // null rather than encoding an empty document. A JSONException also yields null.
             if (json.length() != 0) {
                 result = encodeWithTimestamp(json.toString());
             }
         } catch (JSONException e) {
             // ignore
         }
         return result;
     }

    public static void fillAppInfo(final Context context, final JSONObject json) throws JSONException {
        // A null list leaves json untouched, which getAppInfoBytes reads as nothing to send.
        List<PackageInfo> packages = AppQuery.getUserInstalledApps(context);
        if (packages != null) {
            PackageManager pm = context.getPackageManager();
            JSONArray apps = new JSONArray();
            for (PackageInfo pInfo : packages) {
                JSONObject app = new JSONObject();
                app.putOpt("app", pInfo.packageName);
                app.putOpt("ver", pInfo.versionName);
                // Without applicationInfo no label can be looked up, so the entry keeps only app
                // and ver. putOpt also skips null values, so a package with no versionName gets no
                // ver key.
                if (pInfo.applicationInfo != null) {
                    CharSequence label = pm.getApplicationLabel(pInfo.applicationInfo);
                    if (!TextUtils.isEmpty(label)) {
                        app.putOpt("name", label.toString());
                    }
                }
                apps.put(app);
            }
            json.put("appinfo", apps);
        }
    }

    public static UsageBatch parseUsageRecords(final JSONArray source) {
        // Null and empty input both return null rather than an empty batch, so callers must check
        // for null.
        if (source != null && source.length() > 0) {
            List<UseFlowItem> items = new ArrayList<UseFlowItem>();
            for (int i = 0; i < source.length(); i++) {
                JSONObject json = source.optJSONObject(i);
                // Entries that are not objects are skipped. Missing fields fall back to the
                // org.json opt defaults, such as 0 for stm and etm.
                if (json != null) {
                    String app = json.optString("app");
                    long stm = json.optLong("stm");
                    long etm = json.optLong("etm");
                    items.add(new UseFlowItem(app, stm, etm));
                }
            }
            return new UsageBatch(items);
        }
        return null;
    }

    public static String decodeTimedString(byte[] source, long timestamp) {
        byte[] decrypted = source;
        // Null or empty input returns null without calling CipherUtil. The key is rebuilt from the
        // given timestamp, so the caller must pass the time that was used when encoding.
        if (decrypted != null && decrypted.length != 0) {
            decrypted = CipherUtil.decrypt(decrypted, buildTimeHeader(timestamp));
            return fromUtf8Bytes(decrypted);
        }
        return null;
    }

    public static byte[] encodeTimedBytes(final String source, long timestamp) {
        byte[] encoded = toUtf8Bytes(source);
        // A null or empty source yields null, because toUtf8Bytes returns null in both cases.
        if (encoded == null) {
            return null;
        }
        return CipherUtil.encrypt(encoded, buildTimeHeader(timestamp));
    }

    public static byte[] encodeWithTimestamp(final String source) {
        byte[] result = null;
        if (!TextUtils.isEmpty(source)) {
            byte[] data = toUtf8Bytes(source);
            data = ByteCodec.encode(data);
            if (data != null) {
                long now = System.currentTimeMillis();
                byte[] encoded = buildTimeHeader(now);
                data = CipherUtil.encrypt(data, encoded);
                // A null or empty cipher result leaves result null, so callers never get a header
                // with no body.
                if (data != null && data.length != 0) {
                    byte[] stamp = new byte[8];
                    for (int i = 0; i < stamp.length; i++) {
                        // Fills stamp big-endian. i = 0 shifts by 56 for the top byte and i = 7
                        // shifts by 0 for the lowest, so stamp[3] to stamp[7] end up holding the
                        // low 40 bits of now.
                        stamp[i] = (byte) ((now >> (64 - (i + 1) * 8)) & 0xFF);
                    }
                    // the 8-byte prefix carries the low five bytes of the timestamp after the key prefix
                    System.arraycopy(stamp, 3, encoded, 0, 5);
                    // The output is 8 header bytes followed by the cipher bytes. Header bytes 0 to
                    // 4 come from the timestamp, and bytes 5 to 7 still hold the three time
                    // characters from buildTimeHeader, because only the first five bytes were
                    // overwritten.
                    result = new byte[8 + data.length];
                    System.arraycopy(encoded, 0, result, 0, 8);
                    System.arraycopy(data, 0, result, 8, data.length);
                }
            }
        }
        return result;
    }

    // key: fixed prefix followed by the last three characters of the formatted time
    private static byte[] buildTimeHeader(long timestamp) {
        final DateFormat formatter = DateUtil.getDateFormat("yyyyMMddHHmmss");
        String timeStr = formatter.format(timestamp);
        byte[] header = new byte[] { 0x4B, 0x45, 0x59, 0x5F, 0x58, 0, 0, 0 };
        // With the pattern yyyyMMddHHmmss, the last three characters are the ones digit of the
        // minute and both second digits. For 12:34:56 they are 4, 5 and 6, so the same key comes
        // back every ten minutes.
        int len = timeStr.length();
        header[5] = (byte) timeStr.charAt(len - 3);
        header[6] = (byte) timeStr.charAt(len - 2);
        header[7] = (byte) timeStr.charAt(len - 1);
        return header;
    }

    private static byte[] toUtf8Bytes(final String source) {
        byte[] data = null;
        if (!TextUtils.isEmpty(source)) {
            try {
                data = source.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported unsupported, the platform default charset is used instead.
                data = source.getBytes();
            }
        }
        return data;
    }

    private static String fromUtf8Bytes(final byte[] source) {
        String result = null;
        try {
            // A null array returns null. The default-charset fallback runs only on
            // UnsupportedEncodingException.
            if (source != null) {
                result = new String(source, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            result = new String(source);
        }
        return result;
    }

    public static long parseLongOrZero(final String source) {
        long value = 0;
        if (source != null) {
            try {
                // Null, non-numeric or out-of-range text all give 0, so a returned 0 cannot be
                // told apart from a parsed "0".
                value = Long.parseLong(source);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return value;
    }

    public static int parseIntOrZero(final String source) {
        int value = 0;
        if (source != null) {
            try {
                // Same rule as parseLongOrZero within the int range; for example, "2147483648"
                // gives 0.
                value = Integer.parseInt(source);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return value;
    }
}
