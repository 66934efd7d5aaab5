package com.iflytek.inputmethod.plugin.type.clipboard;

/** Lets the clipboard plugin commit text into the current editor. */
public interface ICommitTextCallBack {
    void commitTextFromPlugin(String text);
}
