package com.iflytek.inputmethod.plugin.type.customphrase;

import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;

/** Callback of the custom phrase plugin: adds and deletes phrases in the engine. */
public interface ICustomPhraseCallBack extends PluginBaseCallBack {
    boolean addToEngine(char[] term, char[] phrase, int replaceFlag);

    boolean delFromEngine(char[] term, char[] phrase);
}
