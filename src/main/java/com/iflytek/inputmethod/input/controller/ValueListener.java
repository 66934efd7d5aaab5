/*
 * Callback that receives an integer code and an optional value object.
 */
package com.iflytek.inputmethod.input.controller;

public interface ValueListener {
    void onValue(int what, Object value);
}
