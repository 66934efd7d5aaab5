/*
 * Declares no methods, so the type itself is all it carries.
 */
package com.iflytek.inputmethod.input.callback;

public interface MarkerInterface {
}
