/*
 * Callbacks the engine side receives for input events: characters, keys, selections, index and
 * range changes, text and word commits, setting reads and writes against a SmartSessionState, and
 * clearing or resetting.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;

public interface InputEngineControl {
    void clearInput();

    void onChar(int position, char ch);

    void onIndexChange(int oldIndex, int newIndex);

    void onKey(int keyCode);

    void onRange(int type, int start, int end);

    void onSelect(int index);

    void onSettingGet(int key, SmartSessionState state);

    void onSettingSet(int key, SmartSessionState state);

    void onTextSet(int type, String text, int cursor);

    void onWordCommit(int type, int index, String word, String code, int length, boolean confirmed);

    void reset();
}
