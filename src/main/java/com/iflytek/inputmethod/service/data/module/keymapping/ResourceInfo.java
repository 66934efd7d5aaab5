/*
 * A keyboard resource path and the device names it applies to. ResourceInfoParser fills both
 * through the setters.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

/**
 * Classname: ResourceInfo.java
 * Description: 资源信息
 */
public final class ResourceInfo {
    private String path;//键盘资源路径
    @SuppressWarnings("unused")
	private String[] devices;//启用该资源的设备名称数组

    public final void setPath(final String path) {
        this.path = path;
    }

    public final void setDevices(final String[] devices) {
        this.devices = devices;
    }
}
