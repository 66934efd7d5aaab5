/*
 * Mutable bundle of load parameters for a plugin, filled field by field through final setters that
 * store each value as given, without checks.
 */
package com.iflytek.inputmethod.plugin.interfaces;

/**
 * 插件动态加载时使用的参数包
 *
 */
public final class PluginInitParams {

    /**
     * mode starts at 1 until setMode changes it; the other int fields start at 0 and the strings
     * at null.
     */
    private int mode = 1;
    private String path;
    private String name;
    private int version;
    private int supportVersion;
    private int protocol;

    /**
     * 设置模式
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置路径参数
     */
    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置名称
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 设置版本号
     */
    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * 设置当前插件支持输入法版本号
     */
    public final void setSupportVersion(int supportVersion) {
        this.supportVersion = supportVersion;
    }

    /**
     * 设置主程序协议号
     */
    public final void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
