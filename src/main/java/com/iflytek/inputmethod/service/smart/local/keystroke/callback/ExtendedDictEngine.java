/*
 * Adds to DictEngine a name accessor and a char matcher with exact and prefix switches.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

public interface ExtendedDictEngine extends DictEngine {
    String getDictName();

    int matchChars(char[] chars, boolean exact, boolean prefix);
}
