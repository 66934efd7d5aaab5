package com.iflytek.inputmethod.service.assist.remote.upload;

/**
 * 地址参数。
 * 
 * 
 */
public final class UrlParam {

    /**
     * UrlBuilder 所属的外部类对象。
     */
    final UrlBuilder owner;

    /**
     * 名称。
     */
    public String name;

    /**
     * 值。
     */
    public String value;

    /**
     * 构造器。
     * 
     * @param owner
     *            所属的外部类对象。
     * @param name
     *            名称。
     * @param value
     *            值。
     */
    public UrlParam(UrlBuilder owner, String name, String value) {
        // name and value stay public and mutable. Changing them after adding changes the built
        // query.
        this.owner = owner;
        this.name = name;
        this.value = value;
    }
}
