/*
 * Callback pair reporting that a state mask was added to or removed from the input state.
 */
package com.iflytek.inputmethod.input.mode;

/*
 * 输入状态改变的监听接口
 */
public interface InputStateListener {
    void onStateAdded(int mask);

    void onStateRemoved(int mask);
}
