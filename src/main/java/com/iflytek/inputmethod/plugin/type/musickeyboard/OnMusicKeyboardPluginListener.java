package com.iflytek.inputmethod.plugin.type.musickeyboard;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/** Told the music keyboard's share text, link and image link (null when none). */
public interface OnMusicKeyboardPluginListener extends OnBasePluginListener {
    void onLoadShareText(String text);

    void onLoadShareUrl(String url);

    void onLoadShareImageUrl(String imageUrl);
}
