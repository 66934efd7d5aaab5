/*
 * Lifecycle and key hooks that the input method forwards to its view layer, from service
 * attachment through input start and finish to view destruction, plus accessors for the root,
 * keyboard and candidate views.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

public interface ImeViewHost
{
    void onLayoutChanged(int start, int end, int len, int size, int count,
            int selection);

    void onConfigChanged(Configuration newConfig, boolean res);

    void attachService(InputMethodService service);

    void onStartInput(EditorInfo attribute);

    boolean onKeyDown(KeyEvent event);

    boolean onWindowShown(boolean sub);

    void onStartInputView(EditorInfo info);

    boolean onKeyUp(KeyEvent event);

    void onDestroyView();

    View getCandidateView();

    View getKeyboardView();

    void onFinishInput();

    void onFinishInputView();

    void hideView();

    View getRootView();
}
