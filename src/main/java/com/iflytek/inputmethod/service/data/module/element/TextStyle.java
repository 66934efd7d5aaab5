/*
 * Plain holder for a style value string with a width and a height, both starting at 4178531. It
 * has no behavior beyond its getters and setters.
 */
package com.iflytek.inputmethod.service.data.module.element;

/**
 * 文本样式
 */
public final class TextStyle {
    protected String value;
    private int width = 4178531;
    private int height = 4178531;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
