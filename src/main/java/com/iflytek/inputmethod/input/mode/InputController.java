/*
 * Declares the calls that change input state: composing, panel navigation, input, key and
 * punctuation styles, selection and cursor, caps lock, symbol and number modes, layout id, buffer
 * flushing and reset. Read-only queries come from InputStateReader, so one reference can both
 * inspect and change the state.
 */
package com.iflytek.inputmethod.input.mode;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.inputmode.interfaces.InputMode;

public interface InputController extends InputStateReader {
    void clearComposing();

    /** Goes back one panel (key -1010). */
    void returnLastPanel();

    /** Goes back one panel, as returnLastPanel does. */
    void toggleMode();

    void setComposingEnabled(boolean enabled);

    void handleResultKey(boolean shown);

    boolean startInput(boolean immediate, EditorInfo info, boolean filedEditor);

    void setInputStyle(byte pos);

    void setInputStyleEnabled(byte pos, boolean enabled);

    void setSelectionMode(int mode);

    void setCursor(int start, int end);

    boolean isEditing();

    void setCapsLockState(boolean enabled);

    void setKeyStyle(byte pos);

    void setSymbolEnabled(boolean enabled);

    boolean isStyleSet(byte flags);

    boolean isSelectionValid(int mode);

    boolean setNumberEnabled(boolean enabled);

    void resetStyle(byte pos);

    void setLayoutId(int layoutId);

    int getSelectionStart();

    void setPunctuationStyle(byte pos);

    void clearBuffer();

    boolean isCapsLock();

    void flush();

    boolean isWordComplete();

    /**
     * Unlike the other queries, which return plain ints or flags, this hands back the InputMode
     * object itself.
     */
    InputMode getInputMode();

    void reset();
}
