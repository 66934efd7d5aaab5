package com.iflytek.inputmethod.service.data.module.plugin;

/**
 * Holds a plugin name and version, stored as a PluginWrapper's extra.
 */
public final class PluginBrief
{
    private String name;

    /**
     * 插件版本。
     */
    private int version;

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final int getVersion()
    {
        return version;
    }

    public final void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * The plugin's interface type (TYPE of INTERFACE_INFO, which setVersion is given), under which
     * the plugin service keeps the loaded plugin.
     */
    public final int getPluginType()
    {
        return version;
    }

    /** The plugin's CLASSPATH (the name): its entry class, for an app plugin the activity its package opens. */
    public final String getPackageName()
    {
        return name;
    }

    /** The id of the loaded plugin in the plugin service (getPlugin): its interface type. */
    public final int getExtraId()
    {
        return version;
    }
}
