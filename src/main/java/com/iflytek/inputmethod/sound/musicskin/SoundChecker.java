package com.iflytek.inputmethod.sound.musicskin;

import android.content.Context;
import android.media.AudioManager;

public final class SoundChecker {
    /** True when the ringer is silent or on vibrate, or the music volume is 0. */
    public static boolean isSilent(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        return audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                || audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
