/*
 * Helpers for the permission config: gzip compression and decompression of byte arrays, an
 * in-place XOR over a key prefix, and conversion between the config-package PermissionInfo record
 * and the PermissionEntry model. toRecord packs an entry's app fields plus a JSON blob built by
 * toJson into a record. toPermissionBundle unpacks that blob back into a state map and a guide
 * array, so the JSON keys in both methods must stay in step. isValid and isInstalled check an
 * entry's app id and whether the described package and version are present on the device.
 */
package com.iflytek.common.lib.permission.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.lib.permission.model.PermissionApp;
import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.common.lib.permission.model.PermissionGuide;
import com.iflytek.common.lib.permission.model.PermissionState;
import com.iflytek.common.util.log.Logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class PermissionUtil {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Streams data through a GZIPOutputStream in 8 KB chunks into memory. finish must run before
     * toByteArray so that the gzip trailer is included. Returns null if writing fails or if the
     * SDK string cannot be parsed as an integer.
     */
    public static byte[] compress(byte[] data) {
        GZIPOutputStream gzip = null;
        byte[] g_data = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            bis = new ByteArrayInputStream(data);
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            while ((n = bis.read(buffer)) != -1) {
                gzip.write(buffer, 0, n);
            }
            gzip.finish();
            // flush() after finish() is skipped on API level 19
            int version = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (version != 19) {
                gzip.flush();
            }
            g_data = bos.toByteArray();
        } catch (IOException e) {
            if (Logging.isDebugLogging())
                Logging.e("PermissionUtil", "gZip() error!", e);
        } catch (NumberFormatException e) {
            if (Logging.isDebugLogging())
                Logging.e("PermissionUtil", "gZip() error!", e);
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    if (Logging.isDebugLogging())
                        Logging.e("PermissionUtil", "", e);
                }
            }

            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    if (Logging.isDebugLogging())
                        Logging.e("PermissionUtil", "", e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    if (Logging.isDebugLogging())
                        Logging.e("PermissionUtil", "", e);
                }
            }
        }
        return g_data;
    }

    /**
     * Reads into an output buffer that starts at 100 times the input size and doubles whenever it
     * fills, taking at most 1024 bytes per call until end of stream, then trims the result to the
     * bytes read. For example, 10 input bytes start a 1000-byte buffer, and 1500 bytes of output
     * force one doubling to 2000 and return a 1500-byte array. Corrupt or truncated gzip data
     * yields null.
     */
    public static byte[] decompress(byte[] data) {
        byte[] decompressed;
        byte[] unCompressedData = new byte[data.length * 100];
        DataInputStream dis = null;
        GZIPInputStream gZipStream = null;
        ByteArrayInputStream bis = null;
        try {
            byte[] buffer = new byte[1024];
            int count = 0;
            bis = new ByteArrayInputStream(data);
            gZipStream = new GZIPInputStream(bis);
            dis = new DataInputStream(gZipStream);
            int offset = 0;
            while (true) {
                // The doubling must happen before the read, because a read of length zero returns
                // 0 rather than -1 and the loop would never end.
                if (offset == unCompressedData.length) {
                    unCompressedData = Arrays.copyOf(unCompressedData, unCompressedData.length * 2);
                }
                count = dis.read(unCompressedData, offset,
                        Math.min(buffer.length, unCompressedData.length - offset));
                if (count == -1) {
                    break;
                }
                offset += count;
            }
            decompressed = new byte[offset];
            System.arraycopy(unCompressedData, 0, decompressed, 0, offset);
        } catch (IOException e) {
            decompressed = null;
            if (Logging.isDebugLogging())
                Logging.e("PermissionUtil", "unGZip() error!", e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    if (Logging.isDebugLogging())
                        Logging.e("PermissionUtil", "", e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    if (Logging.isDebugLogging())
                        Logging.e("PermissionUtil", "", e);
                }
            }
            if (gZipStream != null) {
                try {
                    gZipStream.close();
                } catch (IOException e) {
                    if (Logging.isDebugLogging())
                        Logging.e("PermissionUtil", "", e);
                }
            }
        }
        return decompressed;
    }

    /**
     * XORs only the first pwdByte.length bytes of source with the key, changing source in place
     * and returning the same array; bytes past the key length stay as they are. A null or empty
     * key, or a key longer than source, gives null and leaves source untouched. Applying it twice
     * with the same key restores the input.
     */
    public final static byte[] xor(byte[] source, byte[] pwdByte) {
        if (pwdByte == null || pwdByte.length == 0 || pwdByte.length > source.length) {
            return null;
        }
        for (int i = 0; i < pwdByte.length; i++) {
            source[i] = (byte) (source[i] ^ pwdByte[i]);
        }
        return source;
    }

    /**
     * Maps "0" to FORBIDDEN, "1" to PERMIT and every other non-empty string, such as "2" or " 1",
     * to PROMPT; null or empty gives null.
     */
    public static PermissionState parseState(String state) {
        if (TextUtils.isEmpty(state)) {
            return null;
        }

        return state.equals("0") ? PermissionState.FORBIDDEN : state.equals("1") ? PermissionState.PERMIT
                : PermissionState.PROMPT;
    }

    /**
     * Builds an entry from a record: app fields are copied directly, and the record's JSON info
     * supplies the per-permission states and the guide list. Any parsing failure, including a
     * guide element that is not a JSON object, discards the whole entry and returns null.
     */
    public static PermissionEntry toPermissionBundle(PermissionInfo info) {
        if (info == null) {
            return null;
        }

        PermissionEntry bundle = new PermissionEntry();
        PermissionApp mApp = new PermissionApp();
        com.iflytek.common.lib.permission.model.PermissionInfo mInfo = new com.iflytek.common.lib.permission.model.PermissionInfo();
        bundle.setApp(mApp);
        bundle.setInfo(mInfo);

        try {
            mApp.setAppId(info.getAppId());
            mApp.setAppName(info.getAppName());
            mApp.setAppPriority(info.getPriority());
            mApp.setPackageName(info.getPkgName());
            mApp.setPackageVersion(info.getVersion());

            String jsonInfo = info.getInfo();
            // info
            if (!TextUtils.isEmpty(jsonInfo)) {
                JSONObject json = new JSONObject(jsonInfo);
                // optString yields an empty string when the key is absent, so a record without a
                // config leaves the info's cache and state map unset.
                String perConfig = json.optString("permission_config");
                if (!TextUtils.isEmpty(perConfig)) {
                    HashMap<String, PermissionState> permissionStates = new HashMap<String, PermissionState>();
                    // The config is a list of name:state pairs separated by semicolons. For
                    // example, "camera:1;mic:0;sms" gives camera PERMIT and mic FORBIDDEN, and
                    // skips "sms" because it has no colon; a repeated name keeps its last state.
                    // The raw string is also kept as the info cache so that toJson can write it
                    // back unchanged.
                    String[] states = perConfig.split(";");
                    if (states != null && states.length > 0) {
                        for (int i = 0; i < states.length; i++) {
                            String[] pair = states[i].split(":");
                            if (pair != null && pair.length > 1) {
                                permissionStates.put(pair[0], parseState(pair[1]));
                            }
                        }
                    }
                    mInfo.setInfoCache(perConfig);
                    mInfo.setPermissionStates(permissionStates);
                }
                // guide
                JSONArray array = json.optJSONArray("permission_guide");
                if (array != null && array.length() > 0) {
                    PermissionGuide[] guides = new PermissionGuide[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject temp = (JSONObject) array.get(i);
                        PermissionGuide mGuide = new PermissionGuide();
                        mGuide.setGuideName(temp.optString("permission_guidename"));
                        mGuide.setGuidePath(temp.optString("permission_guidepath"));
                        mGuide.setGuidePrompt(temp.optString("permission_guideprompt"));
                        mGuide.setGuideDescription(temp.optString("permission_guidedesc"));
                        // A missing priority reads as 0.
                        mGuide.setGuidePriority(temp.optInt("permission_guidepriority"));
                        guides[i] = mGuide;
                    }
                    bundle.setGuides(guides);
                }
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging())
                Logging.e("PermissionUtil", "", e);
            bundle = null;
        }
        return bundle;
    }

    public static boolean isValid(PermissionEntry bundle) {
        return bundle != null && bundle.getApp() != null && !TextUtils.isEmpty(bundle.getApp().getAppId());
    }

    /**
     * Inverse of the JSON part of toPermissionBundle: writes the cached config string and each
     * guide under the same keys that method reads. putOpt skips null values, so a guide with null
     * fields loses those keys. Returns null for an entry without an app or on a JSON error.
     */
    private static String toJson(PermissionEntry bundle) {
        String json = null;
        if (bundle == null || bundle.getApp() == null) {
            return null;
        }
        try {
            com.iflytek.common.lib.permission.model.PermissionInfo info = bundle.getInfo();
            PermissionGuide[] guides = bundle.getGuides();
            JSONObject jo = new JSONObject();
            if (info != null && !TextUtils.isEmpty(info.getInfoCache())) {
                jo.putOpt("permission_config", info.getInfoCache());
            }
            if (guides != null && guides.length > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < guides.length; i++) {
                    JSONObject obj = new JSONObject();
                    obj.putOpt("permission_guidename", guides[i].getGuideName());
                    obj.putOpt("permission_guidepath", guides[i].getGuidePath());
                    obj.putOpt("permission_guidedesc", guides[i].getGuideDescription());
                    obj.putOpt("permission_guideprompt", guides[i].getGuidePrompt());
                    obj.putOpt("permission_guidepriority", guides[i].getGuidePriority());
                    array.put(obj);
                }
                jo.putOpt("permission_guide", array);
            }
            json = jo.toString();
        } catch (Exception e) {
            if (Logging.isDebugLogging())
                Logging.e("PermissionUtil", "", e);
        }
        return json;
    }

    /**
     * True only when the package is installed and its versionName equals the entry's version, both
     * trimmed. A missing package, a null version on either side or any other exception makes the
     * result false.
     */
    public static boolean isInstalled(Context context, PermissionApp app) {
        boolean result = false;
        if (app == null || TextUtils.isEmpty(app.getPackageName()) || context == null) {
            return result;
        }
        try {
            String pkgName = app.getPackageName();
            String pkgVersion = app.getPackageVersion();
            if (!TextUtils.isEmpty(pkgName)) {
                pkgName = pkgName.trim();
            }
            if (!TextUtils.isEmpty(pkgVersion)) {
                pkgVersion = pkgVersion.trim();
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && packageInfo.packageName.equals(pkgName)
                    && packageInfo.versionName.equals(pkgVersion)) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Flattens an entry into a record holding the app fields, the entry's package key, and the
     * JSON from toJson as info. Gives null for a null entry or for an entry without an app.
     */
    public static PermissionInfo toRecord(PermissionEntry data) {
        PermissionInfo info = null;

        if (data != null) {
            info = new PermissionInfo();
            PermissionApp app = data.getApp();
            if (app != null) {
                info.setAppId(app.getAppId());
                info.setAppName(app.getAppName());
                info.setPriority(app.getAppPriority());
                info.setVersion(app.getPackageVersion());
                info.setPkgName(app.getPackageName());
                info.setAppKey(data.getPackageKey());
                info.setInfo(PermissionUtil.toJson(data));
            } else {
                info = null;
            }
        }

        return info;
    }

}
