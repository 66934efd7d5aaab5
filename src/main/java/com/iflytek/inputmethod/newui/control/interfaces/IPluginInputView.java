package com.iflytek.inputmethod.newui.control.interfaces;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.iflytek.gesture.Direction;
import com.iflytek.inputmethod.input.process.PhraseGroupData;
import com.iflytek.inputmethod.inputmode.interfaces.InputMode;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/** A plugin that brings its own input view (the game assist keyboard). */
public interface IPluginInputView extends IPlugin {
    View createView();

    void destroyView();

    void hideView();

    boolean canShowView(EditorInfo editorInfo);

    void notifyModeChange(InputMode mode);

    void notifyContentChange(int flag);

    void switchPage(Direction direction, int extra);

    void setKeyProcessorListener(PhraseGroupData processor);
}
