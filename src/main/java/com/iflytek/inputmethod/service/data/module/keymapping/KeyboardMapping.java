/*
 * Complete remapping for one keyboard device: a name, a tip text with an on/off flag, and a table
 * from key code to KeyMapStatus. KeyboardMappingParser builds it, and KeyMappingLoader returns it.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import android.util.SparseArray;

/**
 * Classname: KeyboardMapping.java
 * Description: 单个键盘映射
 */
public final class KeyboardMapping {
    private String deviceName;//键盘设备名称
    private String keyboardTip;//键盘提示信息
    private boolean tipEffective;//解析后的键盘提示信息是否生效
    /**
     * Sized for 15 entries and grows as needed. Putting a key code that already exists replaces
     * the earlier status.
     */
    private SparseArray<KeyMapStatus> mappings = new SparseArray<KeyMapStatus>(15); //键码到键码映射状态的映射

    public final void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setKeyboardTip(final String keyboardTip) {
        this.keyboardTip = keyboardTip;
    }

    public final void setTipEffective(final boolean tipEffective) {
        this.tipEffective = tipEffective;
    }

    public final SparseArray<KeyMapStatus> getMappings() {
        return mappings;
    }

    public final void putMapping(final int keyCode, final KeyMapStatus mapStatus) {
        mappings.put(keyCode, mapStatus);
    }
}
