/*
 * Attaches to a parent ViewGroup and takes an active flag, a level and typed values.
 */
package com.iflytek.inputmethod.input.view.callback;

import android.view.ViewGroup;

public interface ViewHost {
    void attachTo(ViewGroup parent);
    void setActive(boolean onUpdate);
    void setLevel(int level);
    void setValue(int valueType, Object value);
}
