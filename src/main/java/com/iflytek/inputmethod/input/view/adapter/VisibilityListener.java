/*
 * Callback receiving a new visibility value as an int.
 */
package com.iflytek.inputmethod.input.view.adapter;

/**
 * 显示状态监听器。
 */
public interface VisibilityListener {
    void onVisibilityChanged2(int visibility);
}
