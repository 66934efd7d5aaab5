package com.iflytek.inputmethod.service.assist.log.builder;

import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;

/**
 * User-experience log (type 16) of one input session: the app, the final text and the speech
 * session ids, stored when the session ends.
 */
final class UeaLogCollector {
    private static final int TYPE_UEA = 16;

    private boolean active;
    private boolean ssidEnabled;
    private String appId;
    private String text;
    private long startTime;
    private final StringBuilder ssids = new StringBuilder();

    static boolean isEnabled() {
        return LogConfig.isLogEnabled(TYPE_UEA);
    }

    void start(String text, String appId) {
        if (!isEnabled()) {
            return;
        }
        this.active = true;
        this.ssidEnabled = false;
        this.text = text;
        this.appId = appId;
        this.startTime = System.currentTimeMillis();
        ssids.setLength(0);
    }

    boolean isActive() {
        return active;
    }

    void setText(String text) {
        if (active) {
            this.text = text;
        }
    }

    /** Speech session ids are kept from now on in this session. */
    void enableSsid() {
        ssidEnabled = true;
    }

    void appendSsid(String ssid) {
        if (active && ssidEnabled && ssid != null) {
            if (ssids.length() > 0) {
                ssids.append(',');
            }
            ssids.append(ssid);
        }
    }

    void finish(String uid, String userId) {
        if (!active) {
            return;
        }
        active = false;
        if (text == null || text.length() == 0) {
            return;
        }
        String content = "uid:" + uid + ";userid:" + userId + ";app:" + appId + ";starttime:" + startTime
                + ";txt:" + text.replace(";", "") + ";ssid:" + ssids;
        LogPool.addLog(TYPE_UEA, content, System.currentTimeMillis());
    }
}
