/*
 * Holds one byte per InputModeType, indexed by ordinal, and answers mode questions by comparing
 * those bytes to fixed codes. Values enter through per-type setters, by copying from another
 * InputMode, through boolean setters that store true as 1 and false as 2, or by parsing a
 * comma-separated string that toString writes back. A zero byte means unset: isEmpty checks for
 * all zeros, and contain treats this store's zero fields as wildcards.
 */
package com.iflytek.inputmethod.inputmode.impl;

import android.text.TextUtils;

import com.iflytek.inputmethod.inputmode.interfaces.InputMode;

import java.util.Arrays;

/**
 * 存储输入方式的状态。
 */
@Deprecated
public final class InputModeStore implements InputMode {

    /**
     * 存储某种输入方式，各种子输入方式按枚举{@link InputModeType}中顺序存放其值。
     */
    private byte[] subModes = new byte[InputModeType.count()];

    /**
     * 设置输入方式
     *
     * @param mode
     *            输入方式
     */
    @Override
    public void setInputMode(InputMode mode) {
        // A null source leaves current values unchanged; otherwise every type is copied through
        // setSubInputMode, so equal values are skipped.
        if (null != mode) {
            InputModeType[] types = InputModeType.values();
            for (int pos = 0; pos < InputModeType.count(); pos++) {
                InputModeType type = types[pos];
                byte value = mode.getSubInputMode(type);
                setSubInputMode(value, type);
            }
        }
    }

    /**
     * 获取给定的子输入方式的值
     *
     * @param type
     *            子输入方式类型
     * @return 子输入方式的值
     */
    @Override
    public byte getSubInputMode(InputModeType type) {
        // Indexed by ordinal. The array always holds at least count() entries.
        return subModes[type.ordinal()];
    }

    /**
     * 设置给定的子输入方式的值，原则上调用者确保输入值是合法的。
     *
     * @param newValue
     *            子输入方式的值
     * @param type
     *            子输入方式类型
     * @return 是否该子输入方式的新值和原有值不一样，进而导致输入方式的值发生变化
     */
    @Override
    public boolean setSubInputMode(byte newValue, InputModeType type) {
        boolean modeChanged = false;
        int pos = type.ordinal();
        byte oldValue = subModes[pos];
        // Only a real change writes and reports true; e.g. setting Lock_State to 1 twice returns
        // true, then false.
        if (oldValue != newValue) {
            modeChanged = true;
            subModes[pos] = newValue;
        }
        return modeChanged;
    }

    /**
     * 设置键盘类型
     *
     * @param hardKeyboard
     *            是否存在硬键盘
     * @return 值是否发生变化
     */
    @Override
    public boolean setKeyboardType(boolean hardKeyboard) {
        // 1 means a hard keyboard and 2 a soft one, so after any call the field holds 1 or 2,
        // never the unset 0.
        byte value = (byte) (hardKeyboard ? 1 : 2);
        return setSubInputMode(value, InputModeType.Keyboard_Type);
    }

    /**
     * 设置键盘锁定状态
     *
     * @param locked
     *            是否锁定
     * @return 值是否发生变化
     */
    @Override
    public boolean setLocked(boolean locked) {
        // Encoded as 1 locked and 2 unlocked, so isLocked is false both when unlocked and when
        // never set (0).
        byte value = (byte) (locked ? 1 : 2);
        return setSubInputMode(value, InputModeType.Lock_State);
    }

    /**
     * 设置选定状态
     *
     * @param selected
     *            是否选定
     * @return 值是否发生变化
     */
    @Override

    public boolean setSelected(boolean selected) {
        byte value = (byte) (selected ? 1 : 2);
        return setSubInputMode(value, InputModeType.Select_State);
    }

    /**
     * 判断是否锁定状态
     *
     * @return true表示为锁定状态，否则表示为未锁定状态
     */
    @Override
    public boolean isLocked() {
        return getSubInputMode(InputModeType.Lock_State) == 1;
    }

    /**
     * 判断是否选定状态
     *
     * @return true表示为选定状态，否则表示未选定状态
     */
    @Override
    public boolean isSelected() {
        return getSubInputMode(InputModeType.Select_State) == 1;
    }

    /**
     * 是否有硬键盘
     *
     * @return true表示有，否则表示没有
     */
    @Override
    public boolean hasHardKeyboard() {
        return getSubInputMode(InputModeType.Keyboard_Type) == 1;
    }

    /**
     * 用逗号将参数分开并转为输入方式
     *
     * @param inputModeString
     *            实现方式定义的文本
     */
    @Override
    public void setInputMode(String inputModeString) {
        if (!TextUtils.isEmpty(inputModeString)) {
            // The array is resized to the number of fields but never below count(), so "1,2"
            // leaves the later types at 0. A non-numeric or out-of-range field such as 300 makes
            // Byte.parseByte throw NumberFormatException.
            String[] text = inputModeString.split(",");
            if (text != null) {
                // Because the array is replaced, a string with more fields than count() yields a
                // longer array. toString and hashCode include the extra entries, but equals
                // ignores them.
                subModes = new byte[Math.max(text.length, InputModeType.count())];
                for (int pos = 0; (pos < text.length) && (pos < subModes.length); pos++) {
                    subModes[pos] = Byte.parseByte(text[pos]);
                }
            }
        } else {
            // A null or empty string clears every field to 0 and keeps the current array.
            setEmpty();
        }
    }

    /**
     * @see InputMode#setEmpty()
     */
    @Override
    public void setEmpty() {
        // Zeroes in place, keeping the current array length.
        Arrays.fill(subModes, (byte) 0);
    }

    /**
     * @see InputMode#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        boolean empty = true;
        // Stops at the first non-zero byte; a freshly constructed store, with all fields 0, is
        // empty.
        for (byte val : subModes) {
            if (val != 0) {
                empty = false;
                break;
            }
        }
        return empty;
    }

    /**
     * 以逗号分隔各子输入方式的值
     */
    @Override
    public String toString() {
        // Every entry is written, so a new store prints fifteen zeros separated by commas, the
        // same form setInputMode(String) parses.
        StringBuffer modeString = new StringBuffer();
        for (int pos = 0; pos < subModes.length; pos++) {
            modeString.append(subModes[pos]);
            if (pos < subModes.length - 1) {
                modeString.append(",");
            }
        }
        return modeString.toString();
    }

    /**
     * 比较两个输入方式是否相同
     * @param obj 待比较的输入方式
     * @return 是否相同
     */
    @Override
    public boolean equals(Object obj) {
        // Only another InputModeStore can be equal, and only the entries for the enum types are
        // compared; extra parsed fields play no part.
        boolean found = false;
        if (null != obj && (obj instanceof InputModeStore)) {
            found = true;
            for (InputModeType type : InputModeType.values()) {
                byte mode = getSubInputMode(type);
                byte anotherMode = ((InputModeStore) obj).getSubInputMode(type);
                if (mode != anotherMode) {
                    found = false;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * 计算输入方式的散列码值
     * @return 散列码值
     */
    @Override
    public int hashCode() {
        // Starting from 17, each byte of the whole array, including any extra parsed fields, is
        // folded in as value*31+byte; signed bytes subtract.
        int value = 0;
        if (null != subModes) {
            value = 17;
            for (byte subMode : subModes) {
                value = value * 31 + (int) subMode;
            }
        }
        return value;
    }

    /**
     * 检查当前输入方式的方式是否包含了给定输入方式
     *
     * @param compareMode
     *            输入方式
     * @return 是否包含
     */
    @Override
    public boolean contain(InputMode compareMode) {
        // The argument is cast directly, so it must be an InputModeStore at least as long as this
        // one, or the cast or the indexing throws.
        InputModeStore mode = (InputModeStore) compareMode;
        boolean same = true;
        int len = subModes.length;
        for (int pos = 0; pos < len; pos++) {
            // Zero fields here act as wildcards: a store of {0,1,0,...} contains any mode whose
            // second field is 1, and an empty store contains every mode.
            if (subModes[pos] != 0 && subModes[pos] != mode.subModes[pos]) {
                same = false;
                break;
            }
        }
        return same;
    }

    @Override
    public boolean isHcrFullMode() {
        // Requires layout 2, panel 1 and method 3 together; isHcrMode is the same test without the
        // layout check.
        if (getSubInputMode(InputModeType.Input_Layout) == 2
                && getSubInputMode(InputModeType.Input_Panel) == 1
                && getSubInputMode(InputModeType.Input_Method) == 3) {
            return true;
        }
        return false;
    }
    @Override
    public boolean isHcrMode() {
        return getSubInputMode(InputModeType.Input_Panel) == 1 && getSubInputMode(InputModeType.Input_Method) == 3;
    }
    @Override
    public boolean isBihuaMode() {
        // Panel 1 with method 2, where isHcrMode takes method 3 on the same panel.
        return getSubInputMode(InputModeType.Input_Panel) == 1 && getSubInputMode(InputModeType.Input_Method) == 2;
    }
    @Override
    public boolean isPinyinMode() {
        // Checks only the method byte, so method 1 matches on any panel.
        return getSubInputMode(InputModeType.Input_Method) == 1;
    }
    @Override
    public boolean isDigitMode() {
        return getSubInputMode(InputModeType.Input_Method) == 6;
    }
    @Override
    public boolean isSpeechMode() {
        return getSubInputMode(InputModeType.Input_Panel) == 2;
    }
    @Override
    public boolean isChineseMode() {
        // Methods 1, 2, 3 and 8 count, which covers the method codes of isPinyinMode, isBihuaMode
        // and isHcrMode, whatever the panel.
        byte inputMethod = getSubInputMode(InputModeType.Input_Method);
        return inputMethod == 1 || inputMethod == 2 || inputMethod == 3
                || inputMethod == 8;
    }
    @Override
    public boolean isSymbolMode() {
        // Panel code 3; the other panel checks test 1, 2, 5 and 6, so each panel code matches at
        // most one of them.
        return getSubInputMode(InputModeType.Input_Panel) == 3;
    }
    @Override
    public boolean isEditMode() {
        return getSubInputMode(InputModeType.Input_Panel) == 6;
    }
    @Override
    public boolean isLetterPanel() {
        return getSubInputMode(InputModeType.Input_Panel) == 5;
    }
    @Override
    public boolean isEnglishMode() {
        // Method 4 counts unless Assist_Type is 2; any other method gives false.
        if (getSubInputMode(InputModeType.Input_Method) == 4) {
            return getSubInputMode(InputModeType.Assist_Type) != 2;
        }
        return false;
    }
    @Override
    public boolean isMainPanel() {
        return getSubInputMode(InputModeType.Input_Panel) == 1;
    }

}
