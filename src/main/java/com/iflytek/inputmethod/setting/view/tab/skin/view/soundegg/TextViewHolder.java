/*
 * Holds the title, subtitle and number text views of one list row with its adapter; the view
 * fields are assigned outside this class.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.widget.TextView;

final class TextViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView numberView;

	final SoundEggAdapter adapter;

	TextViewHolder(SoundEggAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
