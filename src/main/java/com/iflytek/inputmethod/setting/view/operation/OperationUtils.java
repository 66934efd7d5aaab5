/*
 * Two standalone helpers: one reads a WebView user-agent string, the other computes from stored
 * statistics the new-user flag that is sent with ad requests.
 */
package com.iflytek.inputmethod.setting.view.operation;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;

public final class OperationUtils {
    public static String getUserAgent(Context context) {
        String str = "";
        try {
            // Builds a fresh WebView on every call with no caching; any Exception or Error gives
            // "".
            return new WebView(context).getSettings().getUserAgentString();
        } catch (Exception e) {
            return str;
        } catch (Error e2) {
            return str;
        }
    }

    // 1 while the user counts as new: within a week of the first install, or without a uid
    public static int getNewUserFlag(ExternalAssistManager externalAssistManager) {
        boolean z = true;
        SettingsStore statistics = externalAssistManager.getStatistics();
        if (statistics == null) {
            return 0;
        }
        // The branch depends on the value putBoolean returns for this key.
        boolean isNewUser = statistics.putBoolean("terminal_newuser", false);
        int i;
        if (isNewUser) {
            // E.g. a first install three days ago is under the 604800000 ms limit, so z becomes
            // false and 1 is returned.
            if (System.currentTimeMillis() - statistics.getLong("terminal_first_install_time") < 604800000) {
                z = false;
            }
            i = z ? 0 : 1;
        } else {
            if (TextUtils.isEmpty(statistics.getStringValue("terminal_uid"))) {
                z = false;
            }
            i = z ? 0 : 1;
        }
        return i;
    }
}
