package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;

import java.net.URLDecoder;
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

    /**
     * An address by name, else the string setting of that name that the server's config gave
     * (BlcConfig, URL-encoded as the config sends addresses): the pages' addresses ("websiteaddr", ...).
     */
    public String getValueByKey(String name) {
        String address = getAddress(name);
        String value = address == null ? BlcConfig.getStringValue(name) : null;
        if (value != null) {
            try {
                address = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                address = null;
            }
        }
        return address;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
