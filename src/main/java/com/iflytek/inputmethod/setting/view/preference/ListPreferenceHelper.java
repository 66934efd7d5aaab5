/*
 * Static helper that moves a ListPreference to a new value and shows the matching entry label as
 * its summary.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.preference.ListPreference;

/**
 * 列表设置项的帮助类
 *
 */
public final class ListPreferenceHelper {
    /**
     * 更新列表设置项的值
     * @param preference 列表设置项
     * @param newValue 新的值
     */
    public static void updateValue(ListPreference preference, Object newValue){
        String value = preference.getValue();
        if(!value.equals(newValue)){
            String newValueStr = (String) newValue;
            int id = preference.findIndexOfValue(newValueStr);
            CharSequence[] values = preference.getEntries();
            // The change is applied only when newValue is among the entry values. For example, an
            // unknown value gives index -1 and leaves both value and summary unchanged.
            CharSequence name = id >= 0 && values != null ? values[id] : null;
            if (name != null) {
                preference.setSummary(name);
                preference.setValue(newValueStr);
            }
        }
    }
}
