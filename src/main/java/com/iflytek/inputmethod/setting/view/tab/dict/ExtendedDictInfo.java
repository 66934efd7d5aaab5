package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.assist.blc.entity.ExtendedInfo;

/**
 * 扩展词库信息类
 */
public final class ExtendedDictInfo extends ExtendedInfo
{
    /**
     * Stays MODE_ONE when the no-argument constructor is used.
     */
    private int mode = DictMode.MODE_ONE;

    public ExtendedDictInfo()
    {
        super();
    }

    /**
     * Copies each listed field of info one by one and adds the given mode; info must be non-null,
     * and fields not listed here are not copied.
     */
    public ExtendedDictInfo(ExtendedInfo info, int mode)
    {
        super();
        setVersion(info.getVersion());
        setPackageName(info.getPackageName());
        setEnabled(info.isEnabled());
        setDescription(info.getDescription());
        setIcon(info.getIcon());
        this.mode = mode;
        setType(info.getType());
        setName(info.getName());
        setAuthor(info.getAuthor());
        setSummary(info.getSummary());
        setUrl(info.getUrl());
        setMd5(info.getMd5());
    }

    public int getMode()
    {
        return mode;
    }


    /** The description text ("desc" of the hot-word record). */
    public String getDesc()
    {
        return getVersion();
    }

    public String getImageUrl()
    {
        return getPackageName();
    }

    public String getShareUrl()
    {
        return getSummary();
    }

    /** The record's link ("linkurl"): the page it opens, or the file it downloads. */
    public String getLink()
    {
        return getDescription();
    }

    /** The package that a downloaded item installs ("pkgname"). */
    public String getDownloadUrl()
    {
        return getUrl();
    }

    /** The word ("name" of the hot-word record; its own name is its group's). */
    public String getId()
    {
        return getIcon();
    }

    /** Items whose url action is not 0 are downloaded rather than opened as a page. */
    public boolean needsDownload()
    {
        return !isEnabled();
    }
}
