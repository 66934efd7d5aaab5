/*
 * Single-method string callback; EmojiCallback.setStringListener registers one.
 */
package com.iflytek.inputmethod.input.callback;

public interface StringCallback {
    void accept(String text);
}
