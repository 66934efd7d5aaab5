/*
 * Plays or pauses a row's recorded sound and drives its icon animation. A click first stops any
 * running animation and adopts the clicked row's icon drawable as the current one. It creates the
 * shared player on first use. It then pauses if the same row is already playing, warns if the
 * volume is zero, or otherwise starts the file and the animation.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.musicskin.AudioPlayer;
import com.iflytek.inputmethod.sound.musicskin.VolumeAdjustUtil;

//
// 播放音频
// 
final class RecordPlayClickListener implements View.OnClickListener
{
    final SoundEggAdapter adapter;
    final int position;

    RecordPlayClickListener(SoundEggAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        if (adapter.animation != null && adapter.animation.isRunning())
        {
            adapter.handler.sendMessage(adapter.handler.obtainMessage(2, adapter.animation));
        }
        // The drawable must be an AnimationDrawable, since the handler casts it. It becomes the
        // animation that later stop messages, including the completion callback's, refer to.
        adapter.animation = (AnimationDrawable)((ImageView)view.findViewById(R.id.caidan_record_icon)).getDrawable();
        if (adapter.musicSkin == null)
        {
            adapter.musicSkin = new AudioPlayer(adapter.context);
            adapter.musicSkin.setCallback(new PlaybackListener(this));
        }
        // pendingPosition is updated after every click. A second click on the row that is playing
        // therefore pauses it, while a click on another row starts that row.
        if (adapter.musicSkin.isPlaying() && adapter.pendingPosition == position)
        {
            adapter.musicSkin.pause();
        } else if (VolumeAdjustUtil.isVolumeZero(adapter.context))
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.setting_record_no_sound_tip), 0).show();
        } else
        {
            SoundEggItem item = (SoundEggItem)adapter.items.get(position);
            // The path is the fixed resource directory plus the item's file name. The second
            // argument is a float setting read from the main service.
            adapter.musicSkin.play((new StringBuilder("/sdcard/iFlyIme/skin/defaultmusic/res/")).append(item.getFileName()).toString(), adapter.mainService.getFloatSetting(16390));
            adapter.handler.sendMessage(adapter.handler.obtainMessage(1, adapter.animation));
        }
        adapter.pendingPosition = position;
    }
}
