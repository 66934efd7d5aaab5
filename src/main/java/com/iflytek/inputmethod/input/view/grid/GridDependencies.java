/*
 * Holds the five collaborators that bind sets together and exposes four of them through getters;
 * each getter returns null until bind has run.
 */
package com.iflytek.inputmethod.input.view.grid;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.callback.KeyDrawListener;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.ScrollState;

public final class GridDependencies {

    private KeyDrawListener keyboardSource;
    private InputCallback candidateSource;
    private ScrollState pageSource;
    private InputContext phraseSource;
    private LayoutMetrics iconSource;

    /**
     * Package-private, so only code in this package can install the collaborators; a later call
     * replaces all five at once.
     */
    final void bind(KeyDrawListener now, InputCallback candidate, ScrollState scroll, InputContext phrase, LayoutMetrics icon) {
        keyboardSource = now;
        candidateSource = candidate;
        pageSource = scroll;
        phraseSource = phrase;
        iconSource = icon;
    }

    /**
     * 获取键盘状态处理对象.<br>
     * @return 键盘状态处理对象
     */
    public final KeyDrawListener getKeyboardSource() {
        return keyboardSource;
    }

    /**
     * 获取候选栏数据提供者.<br>
     * @return 候选栏数据提供者
     */
    public final InputCallback getInputCallback() {
        return candidateSource;
    }

    /**
     * Returns the scroll state given as the third argument to bind.
     */
    public final ScrollState getPageSource() {
        return pageSource;
    }

    /**
     * 获取用户短语对象.<br>
     * @return 用户短语对象
     */
    public final InputContext getInputContext() {
        return phraseSource;
    }

}
