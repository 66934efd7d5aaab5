/*
 * Adapts a FontConfig into list items, one for each label. Each item shows the label text, in the
 * matching typeface when typefaces are given. In the config's selected mode it shows a background
 * image instead of the text, and the item whose position equals getSize() gets a mark. Item views
 * are reused through ViewHolder tags. setThemeData swaps the config without notifying observers,
 * so the caller has to refresh the list.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.FontConfig;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Customize the skin used to display the Adapter
 */
public final class SkinAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private FontConfig themeData;

	public SkinAdapter(Context context, FontConfig data) {
		inflater = LayoutInflater.from(context);
		themeData = data;
	}

	public final void setThemeData(FontConfig d) {
		themeData = d;
	}

	public final FontConfig getThemeData() {
		return themeData;
	}

	@Override
	public final int getCount() {
		// The item count follows the labels array, so the config and its labels must not be null.
		return themeData.getLabels().length;
	}

	@Override
	public final Object getItem(int position) {
		// No item object is exposed; callers work with the position, which getItemId also returns.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The view is inflated without a parent, so the config's item layout params, when
			// present, are applied here by hand.
			convertView = inflater.inflate(R.layout.setting_user_define_skin_item, null);
			if (themeData.getItemLayoutParams() != null) {
				convertView.setLayoutParams(themeData.getItemLayoutParams());
			}
			holder = new ViewHolder(this);

			holder.titleView = (TextView) convertView.findViewById(R.id.setting_user_define_skin_item_text);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.setting_user_define_skin_item_selected);
			holder.backgroundImage = (ImageView) convertView.findViewById(R.id.setting_user_define_skin_item_backimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// In selected mode the label text is not set, so the item keeps whatever text the layout
		// or a reused view already holds.
		if (!themeData.isSelected()) {
			holder.titleView.setText(themeData.getLabels()[position]);
		}
		if (themeData.getTypefaces() != null && themeData.getTypefaces().length > 0) {
			// Typefaces are indexed by position, so a non-empty typeface array must be at least as
			// long as labels.
			holder.titleView.setTypeface(themeData.getTypefaces()[position]);
		}
		if (themeData.isSelected()) {
			// Position 0 gets style_1_ic and every other position gets style_2_ic.
			if (position == 0) {
				holder.backgroundImage.setBackgroundResource(R.drawable.style_1_ic);
			} else {
				holder.backgroundImage.setBackgroundResource(R.drawable.style_2_ic);
			}
		}
		if (themeData.getSize() == position) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so items do not shift when the
			// mark moves.
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
