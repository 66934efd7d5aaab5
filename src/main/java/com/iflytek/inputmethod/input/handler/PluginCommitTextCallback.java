/*
 * Commits text sent by the clipboard plugin into the owner's input connection.
 */
package com.iflytek.inputmethod.input.handler;

import com.iflytek.inputmethod.plugin.type.clipboard.ICommitTextCallBack;

final class PluginCommitTextCallback implements ICommitTextCallBack {
    final InputEventDispatcher owner;

    PluginCommitTextCallback(InputEventDispatcher owner) {
        this.owner = owner;
    }

    public final void commitTextFromPlugin(String text) {
        // The text is dropped when there is no input connection.
        if (this.owner.inputConnection != null) {
            this.owner.inputConnection.commitTextWithCursor(0, text, 0);
        }
    }
}
