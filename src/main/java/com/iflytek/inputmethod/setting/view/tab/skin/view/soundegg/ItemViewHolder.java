/*
 * Holds the views of one sound-egg row together with its adapter; the view fields start null and
 * are assigned outside this class.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
	TextView titleView;
	ImageView recordView;
	ImageView playView;
	ImageView iconView;
	LinearLayout container;

	final SoundEggAdapter adapter;

	ItemViewHolder(SoundEggAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
