/*
 * Mapping of one key code to its mode-dependent actions. KeyMapStatusParser fills it, and
 * KeyboardMappingParser stores it under its key code.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname: KeyMapStatus.java
 * Description:各个状态下按键的映射关系
 */
public final class KeyMapStatus {
    private int keyCode;//键码
    /**
     * Starts with capacity 5 and grows as needed. Entries keep the order of the MAP_STATUS_SET
     * list.
     */
    private List<KeyActions> mapStatusList = new ArrayList<KeyActions>(5); //某个键码在各个模式下的KeyInfo列表

    public final int getKeyCode() {
        return keyCode;
    }

    public final void setKeyCode(final int keyCode) {
        this.keyCode = keyCode;
    }

    public final List<KeyActions> getMapStatusList() {
        return mapStatusList;
    }

    /**
     * Appends without checking for null or duplicates.
     */
    public final void addMapStatus(final KeyActions mapStatus) {
        mapStatusList.add(mapStatus);
    }
}
