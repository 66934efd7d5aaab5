/*
 * Drives a text-size seek bar: each position indexes levels, moving previews the size and unchecks
 * the default box, and releasing saves a changed level.
 */
package com.iflytek.inputmethod.input.handler;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final InputEventDispatcher owner;
	private final int[] levels;
	private final int original;
	private final TextView preview;
	private final float scale;
	private final int defaultLevel;
	private final CheckBox checkBox;

	SeekBarListener(InputEventDispatcher inputEventDispatcher, int[] levelValues, int originalLevel,
			TextView previewView, float textScale, int defaultProgress, CheckBox defaultCheckBox) {
		owner = inputEventDispatcher;
		levels = levelValues;
		original = originalLevel;
		preview = previewView;
		scale = textScale;
		defaultLevel = defaultProgress;
		checkBox = defaultCheckBox;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		// Progress indexes levels directly, so the bar's maximum must stay below levels.length.
		int value = levels[progress];
		if (value != original) {
			owner.dataManager.setLevel(levels[progress]);
		}
		return;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Unit 0 is pixels; for example, level 120 with scale 30 gives 36 px.
		preview.setTextSize(0, levels[progress] * scale / 100F);
		// This only unchecks; moving back to the default position does not re-check the box.
		if (progress != defaultLevel) {
			checkBox.setChecked(false);
		}
		return;
	}
}
