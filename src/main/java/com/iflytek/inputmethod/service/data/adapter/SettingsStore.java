/*
 * Base for preference-backed settings. A subclass names the file, fills in defaults and handles
 * reloads. Writes go through one helper that picks the typed put from the value's runtime class.
 * putValue writes and applies in one step, while stageValue and remove only record changes on the
 * editor from edit(), and commit calls apply. importFrom copies every entry from another
 * preferences file except keys that shouldSkip rejects, then runs loadDefaults again.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;

import com.iflytek.common.lib.prefs.AsyncSharedPreferences;
import com.iflytek.common.lib.prefs.PrefsListener;
import com.iflytek.common.lib.prefs.SharedEditor;

import java.io.File;
import java.util.Map;

abstract class SettingsStore {

    protected AsyncSharedPreferences store;

    public SettingsStore(Context context) {
        this(context, null);
    }

    public SettingsStore(Context context, PrefsListener listener) {
        // getFileName and loadDefaults run inside this base constructor, before any subclass field
        // initializers, so overrides must not rely on subclass fields.
        this.store = new AsyncSharedPreferences(context, getFileName(), listener);
        
        loadDefaults(context);
    }

    public synchronized void reload(Context context) {
        // Synchronized on this object, so it never overlaps importFrom, putValue or stageValue.
        onReload(context);
    }
    
    protected final void remove(String key) {
        this.store.edit().remove(key);
    }
    
    protected final void commit() {
        this.store.edit().apply();
    }

    protected final boolean containsKey(String key) {
        return this.store.contains(key);
    }

    protected final String getString(String key) {
        // A missing key gives null.
        return this.store.getString(key, null);
    }

    protected final boolean getBoolean(String key) {
        // A missing key gives true, not false.
        return this.store.getBoolean(key, true);
    }
    
    protected abstract String getFileName();
    protected abstract void loadDefaults(Context context);
    protected abstract void onReload(Context context);

    public synchronized void importFrom(Context context, String filePath) {
        
        File importFile = new File(filePath);
        AsyncSharedPreferences importStore = new AsyncSharedPreferences(importFile);
        
        Map<String, ?> all = importStore.getAll();
        
        // An empty import file leaves the store untouched and skips loadDefaults.
        if (!all.isEmpty()) {
            SharedEditor editor = this.store.edit();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                
                String key = entry.getKey();
                Object value = entry.getValue();
                
                // Subclasses override shouldSkip to keep chosen keys from being overwritten by an
                // import.
                if (!shouldSkip(key)) {
                    writeValue(editor, key, value);
                }
            }
            editor.apply();
            loadDefaults(context);
        }
    }

    protected boolean shouldSkip(String key) {
        return false;
    }

    protected final synchronized void putValue(String key, Object value) {
        SharedEditor editor = this.store.edit();
        writeValue(editor, key, value);
        editor.apply();
    }
    
    /**
     * null is stored as a null String; types other than those listed are cast to String, so for
     * example a Double 3.0 throws ClassCastException while an Integer 3 goes to putInt.
     */
    private static void writeValue(SharedEditor editor, String key, Object value) {
        if (null == value) {
            editor.putString(key, null);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else {
            editor.putString(key, (String)value);
        }
    }
    
    /**
     * Unlike putValue, the change is not applied here.
     */
    protected final synchronized void stageValue(String key, Object value) {
        writeValue(this.store.edit(), key, value);
    }
    
}
