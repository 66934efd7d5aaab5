/*
 * Reacts to seek bar changes in a SoundAdjustView by updating the icon, saving the new volume
 * fraction for the view's sound type, and playing a key sound as a preview. Only type 1, the music
 * keyboard, also pushes the new volume ratio to the sound player.
 */
package com.iflytek.inputmethod.setting.view.sound;

import android.widget.SeekBar;

import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.musicskin.VolumeAdjustUtil;

final class SoundSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SoundAdjustView owner;

    SoundSeekBarListener(SoundAdjustView soundAdjustView) {
        owner = soundAdjustView;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            owner.icon.setImageResource(R.drawable.voice_closed_ic);
        } else {
            owner.icon.setImageResource(R.drawable.voice_small_ic);
        }
        // Progress 50 on a bar with max 100 gives 0.5, which is stored as the fraction for the
        // active type.
        float volume = ((float)progress) / seekBar.getMax();
        switch (owner.soundType) {
            case 1:
                ///设置键盘音量的百分比
                owner.soundSettings.setMusicKeyboardVolume(volume);
                ///设置音量的比例
                owner.soundPlayer.setVolume(VolumeAdjustUtil.computeVolumeRatio(owner.context,
                        (owner.soundSettings.getMusicKeyboardVolume())));
                break;
            case 2:
                ///设置皮肤音量百分比
                owner.soundSettings.setMusicSkinVolume(volume);
                break;
            default:
                ///设置默认音量百分比
                owner.soundSettings.setDefaultSkinVolume(volume);
                break;
        }
        // 首次进度变化时不播放试听音
        if (owner.userDragging) {
            owner.soundPlayer.playKey(0, -1);
        }
        // The first change after construction only sets this flag, so the programmatic setProgress
        // in the view's constructor stays silent; every later change plays a key sound.
        owner.userDragging = true;
        if (owner.soundType == 0) {
            owner.initialChange = false;
        }
    }
}
