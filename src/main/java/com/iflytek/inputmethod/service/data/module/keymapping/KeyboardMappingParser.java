/*
 * Parses the top-level keyboard-mapping section into a KeyboardMapping. Plain keys set the device
 * name and tip. MAPPING_SET lists sub-section names, and each is resolved through task 3 into a
 * KeyMapStatus. The status is then stored under the key code found inside that status, not under
 * the section name. Unresolved names are skipped, so a partly broken list still yields the
 * sections that did resolve.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: KeyboardMappingParser.java.
 * </p>
 * <p>
 * Description:Keyboard Mapping解析器
 * </p>
 */
public final class KeyboardMappingParser extends AbstractParsedTask {
    private KeyboardMapping keyboardMapping;//键盘映射对象

    @Override
    protected final Object finish() {
        return keyboardMapping;
    }

    @Override
    public final void begin() {
        keyboardMapping = new KeyboardMapping();//初始化键盘映射对象
    }

    @Override
    protected final boolean addEntry(final String key, final String value) {//添加键值对
        if (key.equalsIgnoreCase("DEVICES_NAME")) { // 设备名称
            keyboardMapping.setDeviceName(value);
        } else if (key.equalsIgnoreCase("KEYBOARD_TIP")) { // 键盘提示信息
            keyboardMapping.setKeyboardTip(value);
        } else if (key.equalsIgnoreCase("KEYBOARD_TIP_EFFICTIVE")) {
            // Only the exact integer 1 turns the tip on; for example, "0" or "2" both give false.
            keyboardMapping.setTipEffective(ValueParser.parseInt(value) == 1);
        } else if (key.equalsIgnoreCase("MAPPING_SET")) { // 解析映射集合
            final String[] set = ValueParser.splitEscaped(value, ','); // 键码数组
            if (set != null) {
                for (int i = 0; i < set.length; i++) {
                    // Task id 3 must match TASK_KEY_MAP_STATUS in KeyMappingLoader.
                    final KeyMapStatus mapStatus = (KeyMapStatus) config.getObject(3, set[i]); // 键码到keymapstatus的映射
                    if (mapStatus == null) {
                        continue;
                    }
                    // If two sections carry the same key code, the one listed later replaces the
                    // earlier.
                    keyboardMapping.putMapping(mapStatus.getKeyCode(), mapStatus);//存放键码到KeyMapStatus的映射
                }
            }
        } else {
            // Unmatched keys are reported as not handled.
            return false;
        }
        return true;
    }
}
