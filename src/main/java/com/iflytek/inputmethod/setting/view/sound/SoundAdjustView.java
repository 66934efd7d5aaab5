/*
 * Builds a volume panel with an icon and a seek bar for one of three sound settings, chosen by the
 * music type read from InnerPreferences at construction. The constructor inflates the layout,
 * attaches a SoundSeekBarListener, then sets the icon and the seek bar position from the stored
 * volume fraction. The inflated layout is not attached to this LinearLayout; it is returned by
 * getView. The listener reads soundType, soundSettings, soundPlayer, icon and both flags directly,
 * which is why those fields are package-visible.
 */
package com.iflytek.inputmethod.setting.view.sound;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.SoundManager;

public final class SoundAdjustView extends LinearLayout {

    protected View contentView;
    private SoundAdjustListener listener;
    protected Context context;
    private boolean enabled = false;
    InnerPreferences soundSettings;
    SoundManager soundPlayer;
    int soundType;
    ImageView icon;
    SeekBar seekBar;
    /**
     * userDragging decides in SoundSeekBarListener whether a change plays a key sound;
     * initialChange is cleared there only when soundType is 0.
     */
    boolean userDragging = false;
    boolean initialChange = true;
    private Handler handler = new SoundAdjustHandler(this);
    private ExternalAssistManager assistant;

    public SoundAdjustView(Context context, boolean enabled, SoundManager soundPlayer, InnerPreferences soundSettings, ExternalAssistManager assistant) {
        super(context);

        this.soundPlayer = soundPlayer;
        this.context = context;

        this.enabled = enabled;
        this.soundSettings = soundSettings;
        soundType = this.soundSettings.getCurrentMusicType();

        contentView = LayoutInflater.from(this.context).inflate(R.layout.sound_adjust_layout, null);
        icon = (ImageView)contentView.findViewById(R.id.smallVoice);
        seekBar = (SeekBar)contentView.findViewById(R.id.sound_adjust_layout_seekbar);
        // The listener is attached before the initial setProgress below. When that call changes
        // the position, it reaches onProgressChanged with userDragging still false, so the stored
        // volume is written back but no key sound plays.
        seekBar.setOnSeekBarChangeListener(new SoundSeekBarListener(this));
        userDragging = false;
        initialChange = true;

        // Stored volumes are fractions of the bar maximum: with max 100 and 0.35 stored, progress
        // becomes 35. The cast truncates, so 0.359 also gives 35.
        int max = seekBar.getMax();
        switch (soundType) {
            case 1: // 音乐键盘
                if (this.soundSettings.getMusicKeyboardVolume() == 0) {
                    icon.setImageResource(R.drawable.voice_closed_ic);
                } else {
                    icon.setImageResource(R.drawable.voice_small_ic);
                }
                seekBar.setProgress((int)(max * this.soundSettings.getMusicKeyboardVolume()));
                break;
            case 2: // 音乐皮肤
                if (this.soundSettings.getMusicSkinVolume() == 0) {
                    icon.setImageResource(R.drawable.voice_closed_ic);
                } else {
                    icon.setImageResource(R.drawable.voice_small_ic);
                }
                seekBar.setProgress((int)(max * this.soundSettings.getMusicSkinVolume()));
                break;
            default:
                if (this.soundSettings.getDefaultSkinVolume() == 0) {
                    icon.setImageResource(R.drawable.voice_closed_ic);
                } else {
                    icon.setImageResource(R.drawable.voice_small_ic);
                }
                seekBar.setProgress((int)(max * this.soundSettings.getDefaultSkinVolume()));
                break;
        }
        this.assistant = assistant;
    }

    public final View getView() {
        return contentView;
    }

    public final void setListener(SoundAdjustListener listener) {
        this.listener = listener;
    }

}
