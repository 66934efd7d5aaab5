package com.iflytek.inputmethod.service.data.module.plugin;

/**
 * 插件下载时的插件信息。
 */
public final class PluginInfo
{
    /** 键盘菜单名 */
    private String menuName;

    private String checksum;

    private String downloadUrl;

    /** 版本名 */
    private String versionName;

    private String signature;

    private String resourceUrl;

    /**
     * Download state, kept together with progress and totalSize.
     */
    private boolean downloading;

    /**
     * Current download progress; this class does not range-check it.
     */
    private int progress;

    /**
     * Expected total size of the download.
     */
    private int totalSize;

    private String savePath;

    /**
     * Every field starts null, 0 or false until its setter is called.
     */
    public PluginInfo()
    {

    }

    public final boolean isDownloadUrlEmpty()
    {
        // Checks only for null; an empty download URL does not count as empty here.
        return downloadUrl == null;
    }

    public final void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    public final void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }

    public final int getTotalSize()
    {
        return totalSize;
    }

    /** 设置插件名 */
    public final void setMenuName(String menuName)
    {
        this.menuName = menuName;
    }

    public final void setProgress(int progress)
    {
        this.progress = progress;
    }

    /** 获取插件菜单名 */
    public final String getMenuName()
    {
        return menuName;
    }

    public final void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    /** 获取版本名 */
    public final String getVersionName()
    {
        return versionName;
    }

    public final void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public final String getDownloadUrl()
    {
        return downloadUrl;
    }

    public final void setChecksum(String checksum)
    {
        this.checksum = checksum;
    }

    /** 获取文件的下载进度 */
    public final int getProgress()
    {
        return progress;
    }

    /** 设置插件签名 */
    public final void setSignature(String signature)
    {
        this.signature = signature;
    }

    public final boolean isDownloading()
    {
        return downloading;
    }

    public final void setResourceUrl(String resourceUrl)
    {
        this.resourceUrl = resourceUrl;
    }

    public final String getChecksum()
    {
        return checksum;
    }

    public final String getSignature()
    {
        return signature;
    }

    public final String getResourceUrl()
    {
        return resourceUrl;
    }

    public final void setDownloading(boolean downloading)
    {
        this.downloading = downloading;
    }
}
