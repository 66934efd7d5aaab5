/*
 * Resets the candidate font size to the default when the checkbox becomes checked: it moves the
 * seek bar to the default index, resizes the preview and, if connected, stores that size in
 * setting 4107. Unchecking does nothing. Moving the progress to the default index leaves the box
 * checked in FontSizeSeekListener.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

final class FontSizeCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final CandidateFontSizePreference owner;
    final SeekBar seekBar;
    final int index;
    final TextView previewText;
    final int[] sizes;
    final float scale;

    FontSizeCheckListener(CandidateFontSizePreference outer, SeekBar seekBar, int index, TextView previewText, int[] sizes, float scale)
    {
        super();
        owner = outer;
        this.seekBar = seekBar;
        this.index = index;
        this.previewText = previewText;
        this.sizes = sizes;
        this.scale = scale;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(flag)
        {
            seekBar.setProgress(index);
            previewText.setTextSize(0, (float)sizes[index] * scale / 100F);
			if (owner.settings.isConnected())
				owner.settings.setIntSetting(4107, sizes[index]);
        }
    }
}
