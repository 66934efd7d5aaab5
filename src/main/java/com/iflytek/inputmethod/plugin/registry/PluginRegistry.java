/*
 * Keeps an in-memory map from plugin id to PluginInfo and mirrors it into backup.ini under the
 * plugin root directory. loadBackup fills the map from that file. updatePlugin and removePlugin
 * change one entry and rewrite the file, while syncPlugins replaces all entries from a summary
 * list and saves when it sees a change. The map is created lazily, so getPluginMap may return null
 * until an entry has been added. Access to the map is serialized on one static lock shared by all
 * instances.
 */
package com.iflytek.inputmethod.plugin.registry;

import android.content.Context;

import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.common.cache.parser.IniParser;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public final class PluginRegistry {
    private HashMap<String, PluginInfo> pluginMap;
    /**
     * Static zero-length array used only as a monitor, so registries built with different contexts
     * still serialize their file access.
     */
    private final static byte lock[] = new byte[0];
    private Context context;

    public PluginRegistry(Context context) {
        this.context = context;
    }

    public final boolean updatePlugin(final PluginSummary summary) {
        synchronized (lock) {
            if (pluginMap == null) {
                pluginMap = new HashMap<String, PluginInfo>();
            }

            String id = summary.getPluginId();
            // An existing entry is updated in place, keeping the same object; otherwise a new
            // entry is stored under the summary's id.
            PluginInfo pi = pluginMap.get(id);

            if (pi != null) {
                pi.setPath(summary.getPluginPath());
                pi.setState(summary.getEnableState());
                pi.setEnabled(summary.isSpecialEnabled());
                pi.setType(summary.getPluginType());
            } else {
                pi = new PluginInfo(id, summary.getPluginPath(), summary.getEnableState(),
                        summary.getPluginType(), summary.isSpecialEnabled());
                pluginMap.put(id, pi);
            }

            // The whole file is rewritten after every update, so the result reports write success
            // rather than whether the map changed.
            return saveBackup();
        }
    }

    /**
     * Removing an unknown id, or calling before any map exists, still saves. With an empty or null
     * map, that save deletes the file and returns true.
     */
    public final boolean removePlugin(String id) {
        synchronized (lock) {
            if (pluginMap != null) {
                pluginMap.remove(id);
            }

            return saveBackup();
        }
    }

    public final HashMap<String, PluginInfo> getPluginMap() {
        synchronized (lock) {
            // Returns the live map rather than a copy, so later updates show through it; the lock
            // covers only the read of the reference.
            return this.pluginMap;
        }
    }

    public final void loadBackup() {
        synchronized (lock) {
            String strPluginSettingFullPath = PluginUtils.getPluginRootDir(context)
                    + "backup.ini";
            File file = new File(strPluginSettingFullPath);
            // A missing file is created empty and the map is left unchanged.
            if (!file.exists()) {
                FileHelper.createFile(strPluginSettingFullPath);
            } else {
                final IniParser parser = new IniParser();
                final HashMap<String, HashMap<String, String>> result = parser.loadFile(file);
                PluginInfo tempinfo;
                if (result != null) {
                    final PluginInfoParser pp = new PluginInfoParser();
                    Set<Entry<String, HashMap<String, String>>> entryset = result.entrySet();
                    // Each section name becomes the plugin id. Entries are added on top of the
                    // current map, replacing matching ids and keeping the rest.
                    for (Entry<String, HashMap<String, String>> entry : entryset) {
                        tempinfo = (PluginInfo) pp.parseResult(entry.getValue(), null);
                        if (tempinfo != null) {
                            tempinfo.setPluginId(entry.getKey());
                            if (pluginMap == null) {
                                pluginMap = new HashMap<String, PluginInfo>();
                            }
                            pluginMap.put(entry.getKey(), tempinfo);
                        }
                    }
                }
            }

        }
    }

    public final void syncPlugins(final List<PluginSummary> plugins) {
        if (null != plugins) {
            synchronized (lock) {
                if (pluginMap == null) {
                    pluginMap = new HashMap<String, PluginInfo>();
                }

                // A size mismatch alone forces a save; for example, three stored plugins against
                // two summaries.
                boolean needSave = pluginMap.size() != plugins.size();
                // The old entries are dropped before the loop, so each summary becomes a fresh
                // PluginInfo and ids absent from the list disappear.
                pluginMap.clear();
                for (PluginSummary summary : plugins) {
                    String key = summary.getPluginId();
                    int state = summary.getEnableState();
                    String path = summary.getPluginPath();
                    int type = summary.getPluginType();
                    boolean enabled = summary.isSpecialEnabled();

                    if (key != null && pluginMap.containsKey(key)) {
                        PluginInfo info = pluginMap.get(key);
                        if (info != null) {
                            if (info.getState() != state || !info.getPath().equalsIgnoreCase(path)
                                    || info.isEnabled() != enabled) {
                                needSave = true;
                            }
                        } else {
                            needSave = true;
                        }
                    } else if (key != null && !pluginMap.containsKey(key)) {
                        needSave = true;
                    }

                    // A null id is still stored under a null key; saveBackup skips such an entry
                    // when writing.
                    PluginInfo pi = new PluginInfo(key, path, state, type, enabled);
                    pluginMap.put(key, pi);
                }

                if (needSave) {
                    saveBackup();
                }
            }
        }
    }

    /**
     * The caller must hold the lock. Each entry is written as an INI section named by the plugin
     * id, holding path, state, type and enable (1 or 0), the same keys PluginInfoParser reads
     * back. An empty or missing map deletes the file instead, and that branch always returns true.
     */
    private boolean saveBackup() {
        String strPluginSettingFullPath = PluginUtils.getPluginRootDir(context)
                + "backup.ini";

        boolean flag = false;
        if (pluginMap != null && pluginMap.size() > 0) {
            final HashMap<String, HashMap<String, String>> iniData = new HashMap<String, HashMap<String, String>>();
            Set<Entry<String, PluginInfo>> entryset = pluginMap.entrySet();
            for (Entry<String, PluginInfo> element : entryset) {
                if (element == null || element.getValue() == null || element.getKey() == null) {
                    continue;
                }

                final HashMap<String, String> items = new HashMap<String, String>();
                PluginInfo pi = element.getValue();

                items.put("plugin_path", pi.getPath());
                items.put("plugin_state", String.valueOf(pi.getState()));
                items.put("plugin_type", String.valueOf(pi.getType()));
                items.put("plugin_enable", pi.isEnabled() ? "1" : "0");

                iniData.put(element.getKey(), items);
            }

            flag = IniUtils.writeIniPath(iniData, strPluginSettingFullPath);
        } else {
            flag = true;

            FileHelper.deletePath(strPluginSettingFullPath);
        }

        return flag;
    }

}
