/*
 * Record of a name, an int code and an enabled flag, all fixed by the constructor. enabled is
 * protected, so code in the same package can still change it.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class StatusInfo {
    private String name;
    private int code;
    protected boolean enabled;

    public StatusInfo(String n, int c, boolean e) {
        name = n;
        code = c;
        enabled = e;
    }

    public final String getName() {
        return name;
    }

    public final int getCode() {
        return code;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
