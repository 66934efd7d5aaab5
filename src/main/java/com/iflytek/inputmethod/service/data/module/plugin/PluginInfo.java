/*
 * Plain mutable holder for one plugin entry's id, names, icon names, file name, version, minimum
 * SDK version, description and default-enabled flag. Values are stored exactly as set, with no
 * checks or links between fields; the only derived answer is isVirtual, which is read from the
 * file name alone.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

/**
 * One built-in plugin entry of plugin/local_config.ini.
 */
public final class PluginInfo
{
    private String pluginId;

    private String iconName;

    private String fileName;

    private String pluginName;

    private String menuIconName;

    private String menuName;

    private boolean defaultEnabled;

    private int version;

    /**
     * Stored as given; this class never compares it with the running SDK.
     */
    private int minSdkVersion;

    private String description;

    /**
     * Leaves the strings null, the ints 0 and defaultEnabled false, so a fresh instance counts as
     * virtual until setFileName receives a non-null value.
     */
    public PluginInfo()
    {

    }

    /**
     * Only null counts as virtual: an empty string still makes the entry non-virtual.
     */
    public final boolean isVirtual()
    {
        // An entry without a PATH has no package file to install.
        return fileName == null;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final String getDescription()
    {
        return description;
    }

    public final void setMinSdkVersion(int minSdkVersion)
    {
        this.minSdkVersion = minSdkVersion;
    }

    public final int getMinSdkVersion()
    {
        return minSdkVersion;
    }

    /** 设置插件ID */
    public final void setPluginId(String pluginId)
    {
        this.pluginId = pluginId;
    }

    public final void setVersion(int version)
    {
        this.version = version;
    }

    /** 获取插件ID */
    public final String getPluginId()
    {
        return pluginId;
    }

    public final void setPluginName(String pluginName)
    {
        this.pluginName = pluginName;
    }

    /** 获取插件名 */
    public final String getPluginName()
    {
        return pluginName;
    }

    /**
     * Passing null here makes isVirtual return true again.
     */
    public final void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public final String getFileName()
    {
        return fileName;
    }

    public final void setIconName(String iconName)
    {
        this.iconName = iconName;
    }

    /** 获取插件版本 */
    public final int getVersion()
    {
        return version;
    }

    /** 设置菜单图标名 */
    public final void setMenuIconName(String menuIconName)
    {
        this.menuIconName = menuIconName;
    }

    public final boolean isDefaultEnabled()
    {
        return defaultEnabled;
    }

    public final void setMenuName(String menuName)
    {
        this.menuName = menuName;
    }

    public final String getIconName()
    {
        return iconName;
    }

    public final String getMenuIconName()
    {
        return menuIconName;
    }

    public final String getMenuName()
    {
        return menuName;
    }

    public final void setDefaultEnabled(boolean defaultEnabled)
    {
        this.defaultEnabled = defaultEnabled;
    }
}
