/*
 * Holds a banner's level, summary, title, content and icon address as plain fields on top of
 * ItemInfo. The item icon accessors inherited from ItemInfo read and write the content field, so
 * setItemIcon and setContent overwrite each other.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class BannerInfo extends ItemInfo
{
    private int level;
    private String summary;
    private String title;
    private String content;
    private String iconUrl;

    public final void setTitle(String newTitle)
    {
        title = newTitle;
    }

    @Override
    public final String getItemIcon()
    {
        // Returns content, not iconUrl, so it always gives the same value as getContent.
        return this.content;
    }

    @Override
    public final void setItemIcon(String icon)
    {
        this.content = icon;
    }

    public final String getSummary()
    {
        return this.summary;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return content;
    }
}
