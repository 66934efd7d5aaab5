/*
 * Holds one name string and one value string as a mutable pair; both start null and the setters
 * overwrite them without any checks.
 */
package com.iflytek.inputmethod.service.speech.engine.model;

/**
 * 名称-值对
 */
public final class NameValue {
    private String name;

    private String value;


    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
