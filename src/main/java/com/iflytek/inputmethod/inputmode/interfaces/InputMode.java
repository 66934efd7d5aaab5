package com.iflytek.inputmethod.inputmode.interfaces;

import com.iflytek.inputmethod.inputmode.impl.InputModeType;

/** Current input mode: one byte per InputModeType, plus lock, selection and keyboard flags. */
public interface InputMode {
    void setInputMode(InputMode mode);
    byte getSubInputMode(InputModeType type);
    boolean setSubInputMode(byte newValue, InputModeType type);
    boolean setKeyboardType(boolean hardKeyboard);
    boolean setLocked(boolean locked);
    boolean setSelected(boolean selected);
    boolean isLocked();
    boolean isSelected();
    boolean hasHardKeyboard();
    void setInputMode(String inputModeString);
    void setEmpty();
    boolean isEmpty();
    boolean contain(InputMode compareMode);
    boolean isHcrFullMode();
    boolean isHcrMode();
    boolean isBihuaMode();
    boolean isPinyinMode();
    boolean isDigitMode();
    boolean isSpeechMode();
    boolean isChineseMode();
    boolean isSymbolMode();
    boolean isEditMode();
    boolean isLetterPanel();
    boolean isEnglishMode();
    boolean isMainPanel();
}
