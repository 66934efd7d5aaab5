/*
 * One cell in a GridCardView row: a single-line title and, when hot is 1, a hot corner icon. The
 * card supplies the padding and icon sizes and handles the cell's clicks.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

final class GridItemView extends LinearLayout {
	final GridCardView parent;
	private TextView titleView;
	private ImageView hotIcon;
	/**
	 * Position of this cell's item in the card's items list. GridCardView.onClick reads it through
	 * getIndex.
	 */
	private int index;

	public GridItemView(GridCardView parent, Context context, int cardIndex,
			String title, int hot) {
		super(context);
		this.parent = parent;
		this.index = cardIndex;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		// Both cells in a row use MATCH_PARENT with weight 1, so LinearLayout gives each one about
		// half of the row.
		params.weight = 1.0F;
		setLayoutParams(params);
		setOrientation(0);
		setPadding(parent.sidePadding, 0, parent.sidePadding, 0);
		setBackgroundResource(R.drawable.card_six_item_selector);
		setGravity(16);

		this.titleView = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-2, -2);
		this.titleView.setSingleLine(true);
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		this.titleView.setGravity(16);
		this.titleView.setTextSize(2, 14.0F);
		this.titleView.setTextColor(-13421773);
		this.titleView.setText(title);
		addView(this.titleView);

		// Any value other than 1 leaves hotIcon null.
		if (hot == 1) {
			this.hotIcon = new ImageView(context);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					parent.titleIconWidth, parent.titleIconHeight);
			imageParams.setMargins(parent.iconMarginLeft, 0, 0, 0);
			this.hotIcon.setLayoutParams(imageParams);
			this.hotIcon.setBackgroundResource(R.drawable.card_corner_hot_ic);
			addView(this.hotIcon);
		}
	}

	public int getIndex() {
		return this.index;
	}

	public void hideHotIcon() {
		// INVISIBLE keeps the icon's space, so the title does not shift when the icon hides.
		if (this.hotIcon != null)
			this.hotIcon.setVisibility(View.INVISIBLE);
	}
}
