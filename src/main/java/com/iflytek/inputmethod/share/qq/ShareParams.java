/*
 * Fields shared by both QQ parameter classes. The setters only store values, and each subclass's
 * toBundle decides which fields are required and which keys they become.
 */
package com.iflytek.inputmethod.share.qq;

/**
 * Base class of qq share parameter.
 */
public abstract class ShareParams
{
    protected String appName;
    protected String title;
    protected String summary;
    protected String targetUrl;
    /**
     * Both subclass constructors set this to 1, and QqShareHelper reads it to choose between
     * shareToQzone and publishToQzone.
     */
    protected int reqType;

    public final void setAppName(String appName)
    {
        this.appName = appName;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    public final void setTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
    }

    public final void setReqType(int type)
    {
        reqType = type;
    }

    public final int getReqType()
    {
        return reqType;
    }
}
