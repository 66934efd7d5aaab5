/*
 * Mutable record of one plugin's id, file path, state, type and enabled flag, as kept by
 * PluginRegistry and written to or read from its backup INI file. PluginRegistry fills it from
 * PluginSummary values. PluginInfoParser fills it from INI entries, and the id is set separately
 * from the section name.
 */
package com.iflytek.inputmethod.plugin.registry;

public final class PluginInfo {

    private String pluginId;
    private String path;
    private int state;
    private int type;
    private boolean enabled;

    public PluginInfo() {

    }

    public PluginInfo(String id, String path, int state, int type, boolean enabled) {
        super();
        this.pluginId = id;
        this.path = path;
        this.state = state;
        this.type = type;
        this.enabled = enabled;
    }

    public final String getPluginId() {
        return pluginId;
    }

    public final void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
