package com.iflytek.inputmethod.setting.view.preference.handwrite;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.inputmethod.service.main.MainServiceClient;

/**
 * Pen-up wait before recognition (setting 4103, 150 to 1000 ms in steps of 10) on a SeekBar.
 */
public class WriteRecognizeSpeedPreference extends DialogPreference {
    private static final int MIN_PAUSE = 150;
    private static final int MAX_PAUSE = 1000;
    private MainServiceClient settings;
    private SeekBar seekBar;

    public WriteRecognizeSpeedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSettings(MainServiceClient settings) {
        this.settings = settings;
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        seekBar.setMax(MAX_PAUSE - MIN_PAUSE);
        if (settings != null && settings.isConnected()) {
            int rt = settings.getIntSetting(4103) / 10 * 10;
            seekBar.setProgress(rt - MIN_PAUSE);
        }
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && settings != null && settings.isConnected()) {
            settings.setIntSetting(4103, seekBar.getProgress() / 10 * 10 + MIN_PAUSE);
        }
    }
}
