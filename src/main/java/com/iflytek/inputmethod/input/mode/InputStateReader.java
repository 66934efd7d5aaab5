/*
 * Read-only queries on input state: mode values by key, a count, composing, symbol, English and
 * number modes, keyboard type, lock and layout id.
 */
package com.iflytek.inputmethod.input.mode;

/*
 * 输入状态的只读接口
 */
public interface InputStateReader {
    int getModeValue(int key);

    int getCount();

    boolean isComposing();

    boolean isSymbolMode();

    boolean isEnglishMode();

    boolean isNumberMode();

    int getKeyboardType();

    boolean isLocked();

    int getLayoutId();
}
