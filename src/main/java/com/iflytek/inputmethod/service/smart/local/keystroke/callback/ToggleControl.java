/*
 * Setters for four boolean flags and three int levels, each taking a single value.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

public interface ToggleControl {
    void setFlagA(boolean enabled);

    void setFlagB(boolean enabled);

    void setFlagC(boolean enabled);

    void setFlagD(boolean enabled);

    void setLevelA(int level);

    void setLevelB(int level);

    void setLevelC(int level);
}
