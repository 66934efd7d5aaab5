/*
 * Applies a volume progress sent as message code 1: it sets the owner's seek bar to arg1 and shows
 * the closed icon at 0, otherwise the small-volume icon. Any other code is ignored.
 */
package com.iflytek.inputmethod.setting.view.sound;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.smartisan.R;

final class SoundAdjustHandler extends Handler {

    final SoundAdjustView owner;

    SoundAdjustHandler(SoundAdjustView soundAdjustView) {
        owner = soundAdjustView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 设置进度
                owner.seekBar.setProgress(msg.arg1);
                if (msg.arg1 == 0) {
                    owner.icon.setImageResource(R.drawable.voice_closed_ic);
                } else {
                    owner.icon.setImageResource(R.drawable.voice_small_ic);
                }
                break;
            default:
                break;
        }
    }
}
