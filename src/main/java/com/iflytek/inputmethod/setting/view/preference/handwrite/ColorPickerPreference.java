package com.iflytek.inputmethod.setting.view.preference.handwrite;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.iflytek.inputmethod.service.main.MainServiceClient;

/**
 * Handwriting stroke colour (setting 4097): a hue bar running red, magenta, blue, cyan, green,
 * yellow, red, with a swatch above it showing the colour.
 */
public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private MainServiceClient settings;
    private SeekBar seekBar;
    private View swatch;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSettings(MainServiceClient settings) {
        this.settings = settings;
    }

    static int colorAt(int progress) {
        return Color.HSVToColor(new float[] {(360f - progress * 0.36f) % 360f, 1f, 1f});
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(getContext());
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
        seekBar = new SeekBar(getContext());
        seekBar.setMax(1000);
        layout.addView(seekBar);
        int color = Color.RED;
        if (settings != null && settings.isConnected()) {
            color = settings.getIntSetting(4097);
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            seekBar.setProgress((int) (((360f - hsv[0]) % 360f) / 0.36f));
        }
        swatch.setBackgroundColor(color);
        seekBar.setOnSeekBarChangeListener(this);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && settings != null && settings.isConnected()) {
            settings.setIntSetting(4097, colorAt(seekBar.getProgress()));
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(colorAt(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
