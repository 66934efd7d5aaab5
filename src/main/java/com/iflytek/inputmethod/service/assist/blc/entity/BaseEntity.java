/*
 * Serializable base record whose common fields are type, name, title, url, path, size and
 * timestamp. Subclasses read these as protected fields, and other callers reach them through final
 * accessors.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    /**
     * Fixed serial id. Instances serialized under a different id will not deserialize.
     */
    private static final long serialVersionUID = 6798222064517260752L;

    /**
     * Every new instance starts at 2002, and only setVersion changes it. No getter for it is
     * defined here.
     */
    protected int version = 2002;

    protected int type;

    protected String name;

    protected String title;

    protected String url;

    protected String path;

    /**
     * size and timestamp are long, so values beyond the int range fit.
     */
    protected long size;

    protected long timestamp;

    public final void setVersion(int v) {
        version = v;
    }

    public final void setTitle(String t) {
        title = t;
    }

    public final String getTitle() {
        return title;
    }

    public final void setName(String n) {
        name = n;
    }

    public final String getName() {
        return name;
    }

    public final void setTimestamp(long ts) {
        timestamp = ts;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setUrl(String u) {
        url = u;
    }

    public final String getUrl() {
        return url;
    }

    public final void setType(int t) {
        type = t;
    }

    public final int getType() {
        return type;
    }

    public final void setPath(String p) {
        path = p;
    }

    public final String getPath() {
        return path;
    }

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long s)
    {
        size = s;
    }
    
}
