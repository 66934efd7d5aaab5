/*
 * Single-method lookup that turns a (type, id) pair into an int index.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.callback;

public interface ThemeIndexCallback {

    int findIndex(int type, String id);
}
