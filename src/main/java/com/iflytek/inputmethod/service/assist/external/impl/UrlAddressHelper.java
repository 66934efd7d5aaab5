package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses by name ("base", "uplog", "notice", ...), as the server config last gave them;
 * kept in preferences so they are known again after a restart.
 */
public final class UrlAddressHelper {
    private final SharedPreferences prefs;
    private final HashMap<String, String> addresses = new HashMap<String, String>();
    private boolean loaded;

    public UrlAddressHelper(AssistService service) {
        prefs = service.getSharedPreferences("url_address", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                addresses.put(entry.getKey(), (String) entry.getValue());
            }
        }
        loaded = true;
    }

    public synchronized void putAddress(String name, String url) {
        addresses.put(name, url);
        prefs.edit().putString(name, url).apply();
    }

    public synchronized String getAddress(String name) {
        return addresses.get(name);
    }

    public String getValueByKey(String name) {
        return getAddress(name);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
