/*
 * Manages plugins addressed by string key or integer id: finding, loading, invoking, disabling and
 * removing them, registering status callbacks, and querying install or load state. callPlugin,
 * callPluginSimple and invokePlugin take a RemoteEventListener, loadPlugins takes a
 * PluginLoadListener, and sendMessage takes a SyncListener.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginLoadListener;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginStatusCallback;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.util.ArrayList;
import java.util.List;

public interface PluginService {
    IPlugin getPlugin(int id);

    PluginWrapper findPlugin(String key);

    /**
     * Pairs with unregisterPlugin, which takes the same PluginStatusCallback type.
     */
    void registerPlugin(PluginStatusCallback pluginStatusCallback);

    void callPlugin(String key, Bundle options, RemoteEventListener listener);

    void sendMessage(String action, String key, Bundle extras, SyncListener syncListener);

    void callPluginSimple(String key, RemoteEventListener listener);

    void loadPlugins(List<String> keys, PluginLoadListener listener);

    void unregisterPlugin(PluginStatusCallback pluginStatusCallback);

    void removePlugin(String key);

    void invokePlugin(String key, RemoteEventListener listener);

    void disablePlugin(String key);

    boolean isInstalled(String key);

    boolean isLoaded(String key);

    ArrayList<StyleItem> getRecentList();

    void refresh();

    PluginListener getPluginManager();
}
