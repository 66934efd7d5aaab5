package com.iflytek.inputmethod.input.editor.theme;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

/**
 * Builds redirect links to the theme stores of desktop launchers.
 */
public final class PandaThemeRedirect {

    /** Context to get resources. */
    private Context context;
    /** The main service. */
    private MainServiceClient mainService;
    /** Behaviour statistics service. */
    private ExternalAssistManager statsService;
    /** The theme integrated mode: 0 for none, 1 for GoLauncherEx, 2 for Panda Home */
    private int themeMode = 0;

    /**
     * Default constructors, acquires the services.
     * @param context Context instance.
     */
    public PandaThemeRedirect(Context context) {
        this.context = context;
        // These service ids must match the ones released in release().
        mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        statsService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
    }

    /**
     * Update the user usage records for the theme.
     */
    public final void recordUsage() {
        // Skip if not integrated.
        if (themeMode == 1) {
            // Each launcher has its own counter: 4128 for mode 1 and 4121 for mode 2.
            // isRedirectEligible compares the same counters with 5, so under stats value 2 the
            // fifth recorded use ends eligibility. A counter of 4 passes, and one more call makes
            // it 5, which fails.
            mainService.setIntSetting(4128,
                    mainService.getIntSetting(4128) + 1);
        } else if (themeMode == 2) {
            mainService.setIntSetting(4121,
                    mainService.getIntSetting(4121) + 1);
        }
    }

    /**
     * Check if the current condition for the redirecting is satisfied. It will
     * examine the market statistics service, check the application is whether installed
     * or not, and so on.
     * @return True if the redirect can be applied, false otherwise.
     */
    public final boolean activate() {
        boolean result = true;
        // The first launcher is checked first, so when both are eligible mode 1 wins. A false
        // result leaves themeMode as an earlier call set it.
        if (isRedirectEligible("110076", "com.gau.go.launcherex")) {
            themeMode = 1;
        } else if (isRedirectEligible("110045", "com.nd.android.pandahome2")) {
            themeMode = 2;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Check if the application with the given code and package name is eligible for
     * the redirecting.
     * @param code The application code.
     * @param packageName The application package name.
     * @return True if eligible, false otherwise.
     */
    private boolean isRedirectEligible(String code, String packageName) {
        boolean result = false;
        if (!TextUtils.isEmpty(code)) {
            boolean matched = false;
            // Stats value 1 makes the launcher eligible unconditionally, and 2 only while its
            // usage counter is below 5. Any other value never does.
            int value = statsService.getIntSetting(code);
            if (value == 1) {
                matched = true;
            } else if (value == 2) {
                // Only while the usage counter is below 5
                if (code.equalsIgnoreCase("110076")) {
                    matched = mainService.getIntSetting(4128) < 5;
                } else if (code.equalsIgnoreCase("110045")) {
                    matched = mainService.getIntSetting(4121) < 5;
                }
            }
            if (matched) {
                if (context != null) {
                    // Eligible only when the launcher package is not installed. A null context
                    // always gives false.
                    if (!AppUtils.isPackageInstalled(context, packageName)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Build the URL for redirecting operations.
     * @return The redirection url.
     */
    public final String buildRedirectUrl() {
        StringBuilder sb = new StringBuilder();
        // The stored prefix is appended as is and followed directly by url=, with no separator
        // added. A null prefix would append the text "null".
        sb.append(statsService.getStringSetting("redirect"));
        if (DebugLog.isEnabled()) {
            DebugLog.debug("PandaThemeManager",
                    "mRediectUrl : " + statsService.getStringSetting("redirect"));
        }
        sb.append("url=");
        if (DebugLog.isEnabled()) {
            DebugLog.debug("PandaThemeManager", "mDesktopThemeAddUrl : " + getBaseAddress());
        }
        // The base address is inserted without URL encoding. In mode 0 it is empty, which gives
        // "url=&gid=...".
        sb.append(getBaseAddress());
        sb.append("&");
        sb.append("gid=").append(1006);
        sb.append("&");
        sb.append("rid=").append(1002);
        sb.append("&");
        sb.append("uid=");
        SettingsStore statistics = statsService.getStatistics();
        // Without statistics the uid parameter stays empty, as "...&uid=", followed by the
        // optional parts.
        if (statistics != null) {
            sb.append(statistics.getStringValue("terminal_uid"));
        }

        DeviceInfoProvider callback = statsService.getCallback();
        // Optional df value from the device info.
        String df = null;
        if (callback != null) {
            df = callback.getDf();
        }
        // Each optional parameter is appended only when non-null. An empty string still yields
        // "df=" with no value.
        if (df != null) {
            sb.append("&").append("df=").append(df);
        }

        // Optional cv value from the device info.
        String cv = null;
        if (callback != null) {
            cv = callback.getCv();
        }
        if (cv != null) {
            sb.append("&").append("cv=").append(cv);
        }

        // Optional imei from the device info.
        String imei = null;
        if (callback != null) {
            imei = callback.getImei();
        }
        if (imei != null) {
            sb.append("&").append("imei=").append(imei);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info("PandaThemeManager", "redirect result Url is : " + sb.toString());
        }

        return sb.toString();
    }

    /**
     * Get the base address of the url based on the current theme mode.
     * @return Base address if ready, null or empty otherwise.
     */
    private String getBaseAddress() {
        if (themeMode == 1) {
            return statsService.getStringSetting("godesktopaddr");
        } else if (themeMode == 2) {
            return statsService.getStringSetting("pandathemeaddr");
        }
        return "";
    }

    /**
     * Clean up all the resources.
     */
    public final void release() {
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
    }
}
