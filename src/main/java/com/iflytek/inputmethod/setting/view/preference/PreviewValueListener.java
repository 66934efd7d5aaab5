/*
 * Callback that receives a list preference and the value just tapped, before anything is saved.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.preference.Preference;

/**
 * 预览的回调监听
 *
 */
public interface PreviewValueListener {
    void onValueSelected(Preference pref, String newValue);
}
