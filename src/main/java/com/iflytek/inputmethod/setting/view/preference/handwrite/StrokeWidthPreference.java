package com.iflytek.inputmethod.setting.view.preference.handwrite;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Stroke width of handwriting (setting 4102), picked on a SeekBar in a dialog.
 */
public class StrokeWidthPreference extends DialogPreference {
    private MainServiceClient settings;
    private SeekBar seekBar;
    private int offset;

    public StrokeWidthPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSettings(MainServiceClient settings) {
        this.settings = settings;
    }

    @Override
    protected View onCreateDialogView() {
        float dip6 = getContext().getResources().getDimension(R.dimen.DIP_6);
        int max = (int) (dip6 * 1.25f);
        offset = (int) (dip6 * 0.25f);
        seekBar = new SeekBar(getContext());
        seekBar.setMax(max);
        if (settings != null && settings.isConnected()) {
            int width = Math.max(offset, Math.min(settings.getIntSetting(4102), max + offset));
            seekBar.setProgress(width - offset);
        }
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && settings != null && settings.isConnected()) {
            settings.setIntSetting(4102, seekBar.getProgress() + offset);
        }
    }
}
