/*
 * Shows a horizontal seek bar painted with a multi-stop gradient and turns each progress change
 * into the ARGB color at that point of the gradient. Every constructor calls createView, which
 * inflates the layout, builds the gradient from the colors array and registers this view as the
 * bar's listener. onProgressChanged then maps progress 0 to 1000 onto the same array and reports
 * the blended color to the IntCallback given to setColorListener.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener.IntCallback;
import com.iflytek.inputmethod.smartisan.R;

// 颜色选择器
public class ColorPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private IntCallback colorListener;// 颜色选择监听
    private Context context;
    private SeekBar seekBar = null;

    /**
     * Gradient stops, evenly spaced along the bar; the painted gradient and the reported color
     * agree because both createView and onProgressChanged read this one array.
     */
    private int[] colors = null;

    public ColorPickerView(Context context) {
        super(context);
        this.context = context;
        addView(createView());
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(createView());
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addView(createView());
    }


    private View createView() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.color_picker_view, null);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Row height is a quarter of the screen width, for example 270 px on a screen 1080 px
        // wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 4);
        linearLayout.setLayoutParams(params);
        seekBar = (SeekBar) linearLayout.findViewById(R.id.color_picker_seek_bar);
        // 颜色组
        colors = new int[]{0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
        GradientDrawable drawable = null;
        try {
            // Before Jelly Bean the gradient is built directly and a thumb drawable is set; later
            // versions take the text_color_seekbar drawable and replace its colors.
            if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                Drawable thumb = getContext().getResources().getDrawable(R.drawable.progress_bar_slider);
                seekBar.setThumb(thumb);
            } else {
                drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.text_color_seekbar);
                drawable.setColors(colors);
            }

        } catch (NoSuchMethodError noSuchMethodError) {
            // If setColors is not available at runtime, the gradient is built the same way as in
            // the pre-Jelly Bean branch.
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            Drawable thumb = getContext().getResources().getDrawable(R.drawable.progress_bar_slider);
            seekBar.setThumb(thumb);
        }
        // 设置SeekBar颜色
        seekBar.setProgressDrawable(drawable);
        // 设置SeekBar最大值
        seekBar.setMax(1000);
        // 设置SeekBar初始值
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);
        return linearLayout;
    }

    /**
     * 取渐变颜色
     */
    private static int interpolate(int color0, int color1, float radio) {
        // Linear blend of one channel: for example color0 0, color1 255 and radio 0.48 give 0 +
        // round(122.4) = 122.
        return color0 + Math.round(((float) (color1 - color0)) * radio);
    }


    @Override
    public void onProgressChanged(SeekBar sb, int prog, boolean fromTouch) {
        // Progress is clamped to 999, so l stays below 1 and n stays below last, which keeps
        // colors[n + 1] in range; progress 1000 gives l 0.999 and n = (int)(0.999 * 8) = 7.
        final float l = (float) (prog >= 1000 ? 999 : prog) / 1000F;
        int last = colors.length - 1;
        // n is the index of the stop at or to the left of the thumb; the 9 stops form 8 segments.
        int n = (int) (l * last);
        int next;
        int c1;
        int c0;
        if (l >= 1.0F) {
            c1 = colors[last];
        } else if (l <= 0.0F) {
            // Progress 0 reports the first stop without blending.
            c1 = colors[0];
        } else {
            // r is the fraction into segment n: progress 560 gives l * 8 = 4.48, so n = 4 and r =
            // 0.48, and each channel is 48 percent of the way from colors[4] to colors[5].
            float r = l * (float) last - n;
            c0 = colors[n];
            next = colors[n + 1];
            int c0a = Color.alpha(c0);
            int c1a = Color.alpha(next);
            int c0r = Color.red(c0);
            int c1r = Color.red(next);
            int c0g = Color.green(c0);
            int c1g = Color.green(next);
            int c0b = Color.blue(c0);
            int c1b = Color.blue(next);
            // Alpha, red, green and blue are blended one at a time, because blending the packed
            // int directly would carry from one channel into the next.
            c1 = Color.argb(interpolate(c0a, c1a, r), interpolate(c0r, c1r, r), interpolate(c0g, c1g, r), interpolate(c0b, c1b, r));
        }
        if (colorListener != null) {
            // Reports every change, from touch or from code alike, because fromTouch is not
            // checked.
            colorListener.onIndexChanged(c1);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }

    public final void setColorListener(IntCallback listener) {
        // Replaces any earlier listener; passing null stops color reports.
        colorListener = listener;
    }
}
