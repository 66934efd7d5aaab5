package com.iflytek.inputmethod.newui.control.interfaces;

import com.iflytek.inputmethod.inputmode.interfaces.InputMode;

/** A plugin input view that can also change how and with which layout it is shown. */
public interface IPluginInputView2 extends IPluginInputView {
    void changeInputViewShowType(InputMode mode, int showType);

    void switchInputViewLayout(InputMode mode);
}
