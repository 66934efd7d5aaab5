/*
 * Keeps one PluginSummary row per plugin id. When a plugin is stored again, the incoming version
 * is compared with the stored version.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.util.List;

public class PluginSummaryCache extends Dao<PluginSummary> {
    /**
     * Saves a new summary, or replaces the stored one only when the incoming version is strictly
     * higher. For example, version 3 over 2 updates the row, while 2 over 2 leaves it unchanged.
     */
    public final void newTask(PluginWrapper pluginwrapper) {
        PluginSummary pluginsummary = getSummary(pluginwrapper.getPluginId());
        if (pluginsummary == null) {
            save(pluginwrapper.getSummary());
        } else if ((float) pluginwrapper.getPluginVersion() > pluginsummary.getPluginVersion()) {
            update(pluginwrapper.getSummary(), "plugin_id = ?", pluginwrapper.getPluginId());
        }
    }

    public final PluginSummary getSummary(String pluginId) {
        PluginSummary pluginsummary = queryOne(
            PluginSummary.class,
            new QueryParamsBuilder().setWhereArgs("plugin_id = ?", pluginId).build());

        return pluginsummary == null ? null : pluginsummary;
    }

    public final void removeSummary(String pluginId) {
        // Deletes every row with this plugin id.
        delete(PluginSummary.class, "plugin_id = ?", pluginId);
    }

    /**
     * Like newTask, except it also rewrites the row on an equal version and saves a first summary
     * with saveAsync instead of save.
     */
    public final void storeIfNotOlder(PluginWrapper pluginwrapper) {
        PluginSummary pluginsummary = getSummary(pluginwrapper.getPluginId());
        if (pluginsummary == null) {
            saveAsync(pluginwrapper.getSummary());
        } else if ((float) pluginwrapper.getPluginVersion() >= pluginsummary.getPluginVersion()) {
            update(pluginwrapper.getSummary(), "plugin_id = ?", pluginwrapper.getPluginId());
        }
    }

    public final List<PluginSummary> getAll() {
        return queryList(PluginSummary.class, (QueryParams) null);
    }
}
