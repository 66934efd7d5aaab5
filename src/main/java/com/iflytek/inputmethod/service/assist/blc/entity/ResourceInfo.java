/*
 * Holds one resource's id, title, url, hash, size and local path as independent fields set by
 * callers.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class ResourceInfo {
    
    private long id;
    private String title;
    /**
     * url can be set, but this class defines no getter for it.
     */
    private String url;
    private String hash;
    /**
     * size is an int here, so it is limited to Integer.MAX_VALUE, unlike the long size in
     * BaseEntity.
     */
    private int size;
    /**
     * localPath stays null until setLocalPath is called.
     */
    private String localPath;
    

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getHash() {
        return hash;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final String getLocalPath() {
        return localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    
}
