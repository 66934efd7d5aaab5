/*
 * Drives the candidate font size seek bar. Each progress change resizes the preview and unchecks
 * the default checkbox once the index leaves the default, while the size is stored only when a
 * touch ends. Progress indexes sizes directly, which works because the seek bar's maximum is one
 * less than the number of sizes; progress 3 selects sizes[3].
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

final class FontSizeSeekListener
    implements SeekBar.OnSeekBarChangeListener
{

    final CandidateFontSizePreference owner;
    final int[] sizes;
    final TextView previewText;
    final float scale;
    final int defaultIndex;
    final CheckBox checkBox;

	FontSizeSeekListener(CandidateFontSizePreference outer, int[] sizes, TextView previewText, float scale, int defaultIndex, CheckBox checkBox)
	{
		this.owner = outer;
		this.sizes = sizes;
		this.previewText = previewText;
		this.scale = scale;
		this.defaultIndex = defaultIndex;
		this.checkBox = checkBox;
	}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        int progress = seekBar.getProgress();
		int size = sizes[progress];
		// The write is skipped when the size equals the stored size, or when the service is
		// disconnected.
		if (owner.settings.isConnected() && size != owner.settings.getIntSetting(4107))
			owner.settings.setIntSetting(4107, size);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean flag)
    {
        previewText.setTextSize(0, (float)sizes[progress] * scale / 100F);
		if (progress != defaultIndex)
			checkBox.setChecked(false);
    }
}
