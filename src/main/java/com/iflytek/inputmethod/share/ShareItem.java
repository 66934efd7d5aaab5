/*
 * Mutable value holder for one share target; its setters fill it, ShareItemAdapter reads it for
 * display, and FriendShareActivity reads it to log and launch the share.
 */
package com.iflytek.inputmethod.share;

import android.graphics.drawable.Drawable;

/**
 * 分享项
 */
public final class ShareItem {
    /**
     * FriendShareActivity compares it, ignoring case, with a configured package and uses it as the
     * log key.
     */
    private String packageName;

    private String className;

    /**
     * FriendShareActivity calls equals on it to detect the "more" entry, so a selected item needs
     * a non-null label.
     */
    private String label;

    private Drawable icon;

    private String type;

    /**
     * @return 应用包名
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * @return 应用的Label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @return 类名
     */
    public final String getClassName() {
        return className;
    }

    /**
     * @return 图标
     */
    public final Drawable getIcon() {
        return icon;
    }

    /**
     * @return 类型
     */
    public final String getType() {
        return type;
    }

    /**
     * @param packageName 应用包名
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param className 类名
     */
    public final void setClassName(String className) {
        this.className = className;
    }

    /**
     * @param label 应用的Label
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param icon 图标
     */
    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * @param type 类型
     */
    public final void setType(String type) {
        this.type = type;
    }

}
