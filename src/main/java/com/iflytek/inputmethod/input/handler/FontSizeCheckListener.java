/*
 * Check listener for one font-size choice. When its button becomes checked, it moves the seek bar
 * to that choice's index, sets the preview text to the matching pixel size and stores the size.
 * Unchecking does nothing, and progress must be a valid index into sizes.
 */
package com.iflytek.inputmethod.input.handler;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

final class FontSizeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int progress;
    final int[] sizes;
    final float scale;
    final InputEventDispatcher owner;
    final SeekBar seekBar;
    final TextView textView;

    FontSizeCheckListener(InputEventDispatcher owner, SeekBar seekBar, int progress, TextView textView, int[] sizes, float scale) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.progress = progress;
        this.textView = textView;
        this.sizes = sizes;
        this.scale = scale;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.seekBar.setProgress(this.progress);
            // Unit 0 is pixels; sizes are percentages of the base scale
            this.textView.setTextSize(0, (((float) this.sizes[this.progress]) * this.scale) / 100.0f);
            // The raw percentage is persisted, not the scaled pixel size.
            this.owner.dataManager.setFontSize(this.sizes[this.progress]);
        }
    }
}
