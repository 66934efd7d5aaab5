/*
 * Bundles one plugin's PluginSummary, PluginBrief and PluginResource with two flags, fake and
 * needsUpdate. Most getters and setters read through to the summary, and getImeFilesPath reads
 * through to the resource, so those must be set first or the call throws a NullPointerException.
 * The display name and icon path fall back from the summary's description and menu icon path to
 * its plugin name and backup URL.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

import android.text.TextUtils;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

/**
 * 本地插件基础信息。
 */
public final class PluginWrapper
{
    /** 是否是假的对象 */
    private boolean fake = false;

    /**
     * toString prints this flag under the label isNeedEnable.
     */
    private boolean needsUpdate;

    private PluginBrief extra;

    /**
     * 插件本身的基础信息。
     */
    private PluginSummary summary;

    private PluginResource resource;

    public final void setNeedsUpdate(boolean needsUpdate)
    {
        this.needsUpdate = needsUpdate;
    }

    public final boolean isNeedsUpdate()
    {
        return needsUpdate;
    }

    public final boolean isFake()
    {
        return fake;
    }

    /**
     * 设置为fake对象。
     */
    public final void markFake()
    {
        // One-way: no method here sets fake back to false.
        this.fake = true;
    }

    public final String getImeFilesPath()
    {
        return resource.getImeFilesPath();
    }

    public final void setPluginPath(String path)
    {
        summary.setPluginPath(path);
    }

    public final String getPluginPath()
    {
        return summary.getPluginPath();
    }

    /**
     * 获取插件版本。
     */
    public final int getPluginVersion()
    {
        return summary.getPluginVersion();
    }

    public final String getPluginId()
    {
        return summary.getPluginId();
    }

    public final PluginSummary getSummary()
    {
        return summary;
    }

    public final void setSummary(PluginSummary summary)
    {
        this.summary = summary;
    }

    public final PluginBrief getExtra()
    {
        return extra;
    }

    public final void setExtra(PluginBrief extra)
    {
        this.extra = extra;
    }

    /** The plugin's interface info (its class and type): the extra. */
    public final PluginBrief getPluginInfo()
    {
        return extra;
    }

    /**
     * A third accessor for the same extra, alongside getExtra and getPluginInfo.
     */
    public final PluginBrief getPluginExtra()
    {
        return extra;
    }

    public final PluginResource getResource()
    {
        return resource;
    }

    public final void setResource(PluginResource resource)
    {
        this.resource = resource;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty description falls back to the plugin
     * name, which may itself be null.
     */
    public final String getDisplayName()
    {
        String name = summary.getDescription();
        return TextUtils.isEmpty(name) ? summary.getPluginName() : name;
    }

    /**
     * Same fallback: an empty local menu icon path yields the backup URL instead.
     */
    public final String getIconPath()
    {
        String path = summary.getMenuIconPath();
        return TextUtils.isEmpty(path) ? summary.getBackupUrl() : path;
    }

    /** 获取键盘启用状态 */
    public final int getEnableState()
    {
        return summary.getEnableState();
    }

    public final void setEnableState(int state)
    {
        summary.setEnableState(state);
    }

    /**
     * Needs a summary, because it appends summary.toString() after the two flags.
     */
    public final String toString()
    {
        String str;
        str = "isfake:" + fake + "  ";
        str = str + "isNeedEnable:" + needsUpdate + "  ";
        str = str + summary.toString();
        return str;
    }
}
