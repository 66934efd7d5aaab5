/*
 * When audio playback finishes, posts message 2 with the adapter's current animation to its
 * handler. That handler stops the row's icon animation and resets it to its first frame.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import com.iflytek.inputmethod.sound.musicskin.PlaybackCallback;

final class PlaybackListener implements PlaybackCallback
{
    final RecordPlayClickListener clickListener;

    PlaybackListener(RecordPlayClickListener recordPlayClickListener)
    {
        clickListener = recordPlayClickListener;
    }

    public final void onPlaybackCompleted()
    {
        clickListener.adapter.handler.sendMessage(clickListener.adapter.handler.obtainMessage(2, clickListener.adapter.animation));
    }
}
