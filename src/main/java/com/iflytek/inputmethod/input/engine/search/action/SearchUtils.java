/*
 * Static helpers for the search feature. They measure the status-bar height, build the search
 * config directory path, open another app for a given biztype, turn marker-prefixed hex codes in
 * text into characters, and append device and time query parameters to a URL. A static flag makes
 * the one-time setup in openThirdPartyApp run until it succeeds once.
 */
package com.iflytek.inputmethod.input.engine.search.action;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.b.a.a_2;
import com.b.a.b_2;
import com.b.a.c_2;
import com.b.a.h.f;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.smartisan.R;

public final class SearchUtils
{
    private static boolean sTaoBaoSdkInitFinish;

    /**
     * Reads the internal status_bar_height dimension by reflection. If the lookup throws or yields
     * 0 px, it falls back to the app's DIP_36 dimension.
     */
    public static int getStatusBarHeight(Context context)
    {
        int i = 0;

        try
        {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = localClass.newInstance();
            int id = (Integer) localClass.getField("status_bar_height").get(dimen);
            i = context.getResources().getDimensionPixelSize(id);

        } catch (Exception ignore)
        {
        }
        if (i == 0)
        {
            i = (int) context.getResources().getDimension(R.dimen.DIP_36);
        }
        return i;
    }

    public static String getSearchConfigDir(Context context)
    {
        return FileHelper.getFilesDirectory(context) + "/searchConfigs/";
    }

    public static void openThirdPartyApp(Context context, SearchSugProtos.Item searchSugItem)
    {
        if (searchSugItem != null)
        {
            if (DebugLog.isDebugging())
            {
                DebugLog.debug("SearchCandidateUtils", "openThirdApp(), biz type is " + searchSugItem.getBiztype());
            }

            if (TextUtils.equals(searchSugItem.getBiztype(), "taobao"))
            {
                String url = searchSugItem.getActionparam();
                if (!TextUtils.isEmpty(url))
                {
                    if (DebugLog.isDebugging())
                    {
                        DebugLog.debug("SearchCandidateUtils", "openTaoBaoApp(), url is " + url);
                    }
                    boolean flag = false;
                    try
                    {
                        // The flag is set only after the whole setup block finishes. If any setup
                        // call throws, it stays false and the next call retries the setup.
                        if (!sTaoBaoSdkInitFinish)
                        {
                            a_2 appInfo = new a_2("YOUR_APP_KEY", "YOUR_APP_SECRET", "");
                            b_2.a().a(appInfo);
                            b_2.a().a(c_2.b);
                            WebView webView = new WebView(context);
                            WebViewClient webViewClient = new WebViewClient();
                            b_2.a().a(webView, webViewClient);
                            sTaoBaoSdkInitFinish = true;
                        }
                        f urlRequest = new f(url);
                        // Any exception from setup or from this call is swallowed, so a failure
                        // leaves nothing opened and no error is reported.
                        flag = b_2.a().a(context.getApplicationContext(), urlRequest);
                        if (DebugLog.isDebugging())
                        {
                            DebugLog.debug("SearchCandidateUtils", "openTaoBaoApp(), success is " + flag);
                        }
                    } catch (Exception ignore)
                    {
                    }
                }
            }
        }
    }

    /**
     * Uses "#" as the marker for replaceCharCodes.
     */
    public static String stripHashPlaceholders(String searchware)
    {
        return replaceCharCodes(searchware, "#");
    }

    // Each six-character code starting with the marker is replaced by the character it encodes;
    // below API 16 the code is removed instead.
    public static String replaceCharCodes(String s, String hashStr)
    {
        String searchware = s;
        int VERSION_SDK_INT;

        try
        {
            // If the SDK string can't be parsed, the text is returned unchanged.
            VERSION_SDK_INT = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e1)
        {
            return searchware;
        }

        try
        {
            // Each pass handles the first marker and replaces every copy of that six-character
            // code, so the loop runs until no marker remains or an exception stops it.
            while (searchware != null && searchware.contains(hashStr))
            {
                int start = searchware.indexOf(hashStr);
                // A marker with fewer than five characters after it throws here. The catch then
                // returns the text as converted so far.
                String needDeleteCode = searchware.substring(start, start + 6);
                if (VERSION_SDK_INT < 16)
                {
                    searchware = searchware.replace(needDeleteCode, "");
                }
                else
                {
                    // The five characters after a one-character marker are read as hex. For
                    // example, "a#00041b" gives 0x41 = 65, which is 'A', so the result is "aAb".
                    int i = NumberUtils.parseHexInt(searchware.substring(start + 1, start + 6));
                    char chars[] = Character.toChars(i);
                    searchware = searchware.replace(needDeleteCode, String.valueOf(chars));
                }
            }
        } catch (Exception e2)
        {
        }
        return searchware;
    }

    public static String appendSearchParams(String url, SettingsStore settingsStore, DeviceInfoProvider deviceInfoProvider)
    {
        if (!TextUtils.isEmpty(url))
        {
            String param = null;
            String imei = deviceInfoProvider == null ? null : deviceInfoProvider.getImei();
            if (!TextUtils.isEmpty(imei))
            {
                param = "imei=" + imei;
            }
            else
            {
                param = "";
            }

            String ts = String.valueOf(System.currentTimeMillis());
            // Keeps the last six digits of the millisecond clock, e.g. "...987654" becomes
            // "987654". The same value goes into pnum and into ts.
            String subTs = ts.substring(ts.length() - 6);
            String journal = settingsStore == null ? null : settingsStore.getString();
            if (!TextUtils.isEmpty(journal))
            {
                // pnum is the string from settingsStore joined with "#" and the six-digit time,
                // then encrypted. An empty result adds no pnum.
                String pnum = CipherUtil.encrypt("YOUR_CIPHER_KEY", journal + "#" + subTs);
                if (!TextUtils.isEmpty(pnum))
                {
                    // param was assigned the literal "" above, and Java interns identical
                    // literals, so this identity check holds only while nothing has been appended.
                    // That decides whether an "&" separator is needed.
                    if ("" == param)
                    {
                        param += "pnum=" + pnum;
                    }
                    else
                    {
                        param += "&pnum=" + pnum;
                    }
                }
            }

            if ("" == param)
            {
                param = param + "ts=" + subTs;
            }
            else
            {
                param = param + "&ts=" + subTs;
            }
            // The query is joined with "&" when the URL already has a "?". For example, "page"
            // with no imei and no pnum becomes "page?ts=987654".
            if (url.contains("?"))
            {
                return url + "&" + param;
            }
            else
            {
                return url + "?" + param;
            }
        }
        // An empty or null URL gives null, not a URL with parameters.
        return null;
    }
}
