/*
 * Horizontal 41dp title row: a single-line title that takes the remaining width, followed by a
 * 24dp close icon. A title click calls onCardClick and a close-icon click calls onCardClose on the
 * supplied listener; with a null listener both clicks do nothing. setTitle changes only the text.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardActionListener;

public final class CardTitleBar extends LinearLayout
{

	CardActionListener listener;
	private TextView titleView;

	public CardTitleBar(Context context, CardActionListener cardActionListener)
	{
		super(context);
		listener = cardActionListener;
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1,
				NumberUtils.dipToPx(context, 41)));
		setOrientation(0);
		// Children are centred vertically within the 41dp row.
		setGravity(16);
		titleView = new TextView(context);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				-1, -2);
		// Weight 1 lets the title take the space left after the fixed 24dp close icon.
		layoutparams.weight = 1.0F;
		titleView.setLayoutParams(layoutparams);
		titleView.setSingleLine(true);
		titleView.setMaxEms(10);
		titleView.setGravity(16);
		// Long titles stay on one line and end in an ellipsis, at most 10 ems wide, 15sp.
		titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleView.setTextSize(2, 15F);
		titleView.setTextColor(-13421773);
		titleView.setVisibility(View.VISIBLE);
		titleView.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					listener.onCardClick();
				}
			}
		});
		addView(titleView);
		ImageView imageview = new ImageView(context);
		imageview.setBackgroundResource(com.iflytek.inputmethod.smartisan.R.drawable.card_close);
		imageview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				NumberUtils.dipToPx(context, 24), NumberUtils.dipToPx(context,
						24)));
		// The close icon only reports to the listener; removing the card is left to the listener,
		// as CardTenView.onCardClose does.
		imageview.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					listener.onCardClose();
				}
			}
		});
		addView(imageview);
	}

	public final void setTitle(CharSequence charsequence)
	{
		titleView.setText(charsequence);
	}

}
