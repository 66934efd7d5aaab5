/*
 * Lets the user choose the candidate font size from the sizes in a resource array, using a seek
 * bar, a preview text and a checkbox that selects the middle size. onBindDialogView reads setting
 * 4107 and positions the controls. It then hands the sizes, scale and widgets to
 * FontSizeSeekListener and FontSizeCheckListener, which store the choice. setSettings must be
 * called before the dialog opens, since settings is used without a null check.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.common.util.basic.IntArrayUtils;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

public class CandidateFontSizePreference extends DialogPreference
{

	private Context context;
	/**
	 * Package-private so that both listeners can read and write setting 4107 through it.
	 */
	MainServiceClient settings;

	public CandidateFontSizePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

    public final void setSettings(MainServiceClient mainServiceClient)
	{
		this.settings = mainServiceClient;
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
        Context c = context;
		String[] values = c.getResources().getStringArray(R.array.candidate_text_size_entry_values);
		int[] sizes = IntArrayUtils.parseIntArray(values);
		// The preview scale is the key height, times the average scale when setting 4141 is
		// non-zero, times the font scale. The preview size in pixels is fontSize × scale / 100, so
		// size 100 with scale 40 gives 40 px.
		float scale = ScreenMetrics.getKeyHeight(context);
        // With five sizes, the default index is 2 and the seek bar runs from 0 to 4.
        int defaultIndex = sizes.length / 2;
		boolean isSplitMode = settings.getIntSetting(4141) != 0;
		if (isSplitMode)
			scale *= ScreenMetrics.getAverageScale(c);
		scale *= ScreenMetrics.getFontScale(context);
		LayoutInflater inflater = LayoutInflater.from(c);
		if (view == null)
			view = inflater.inflate(R.layout.menu_adjust_font_size, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.candidate_font_size_preview_checkbox);
		TextView textView = (TextView) view.findViewById(R.id.candidate_font_size_preview_text);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.candidate_font_size_preview_seekbar);
		seekBar.setMax(values.length - 1);
		int fontSize = settings.getIntSetting(4107);
		int index = IntArrayUtils.indexOfInt(fontSize, sizes);
		if (index != defaultIndex)
			checkBox.setChecked(false);
		seekBar.setProgress(index);
		textView.setTextSize(0, fontSize * scale / 100.0F);
		seekBar.setOnSeekBarChangeListener(new com.iflytek.inputmethod.setting.view.preference.keyboard.FontSizeSeekListener(this, sizes, textView, scale, defaultIndex, checkBox));
		checkBox.setOnCheckedChangeListener(new com.iflytek.inputmethod.setting.view.preference.keyboard.FontSizeCheckListener(this, seekBar, defaultIndex, textView, sizes, scale));
	}
}
