/*
 * Names the four display modes; HcrState hands Idle to its host when it ends.
 */
package com.iflytek.inputmethod.input.view.display.common;

public enum DisplayMode {
    Hcr,
    Pinyin,
    Idle,
    PrePinyin;
}
