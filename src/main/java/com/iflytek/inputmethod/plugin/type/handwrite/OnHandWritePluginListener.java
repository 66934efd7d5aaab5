package com.iflytek.inputmethod.plugin.type.handwrite;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/** Told the handwriting plugin's share text (null when none). */
public interface OnHandWritePluginListener extends OnBasePluginListener {
    void onLoadShareText(String text);
}
