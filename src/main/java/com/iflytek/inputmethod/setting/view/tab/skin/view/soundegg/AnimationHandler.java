/*
 * Starts or stops the frame animation carried in a message's obj on the handler's thread. Message
 * 1 starts it and message 2 stops it.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler
{
    final SoundEggAdapter adapter;

    AnimationHandler(SoundEggAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void handleMessage(Message message)
    {
        // The cast runs before the switch, so any message posted here, even one with an unknown
        // code, needs an AnimationDrawable or null as obj.
        AnimationDrawable animationdrawable = (AnimationDrawable)message.obj;
        switch (message.what)
        {
        default:
            return;

        case 1:
            animationdrawable.setVisible(true, true);
            animationdrawable.start();
            return;

        case 2:
            animationdrawable.stop();
            animationdrawable.setVisible(true, false);
            // Selecting frame 0 after stopping leaves the icon on its first frame rather than
            // wherever playback ended.
            animationdrawable.selectDrawable(0);
            break;
        }
        
    }

}
