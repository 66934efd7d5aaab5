/*
 * Holds one string key and one string value, both null until set. AppInfoList carries a list of
 * these.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class KeyValueItem {

    private String key;
    private String value;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
