/*
 * Single-method callback receiving progress as an int from value and a long current value.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.callback;

public interface ProgressListener {

    void onProgressUpdate(int from, long current);
}
