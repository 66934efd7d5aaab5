/*
 * Builds a card with a header (title, an optional new corner icon and a more button) above a grid
 * of two-cell rows, one row per pair of items. It needs content with at least two items, and
 * otherwise stays empty. The card is the click listener for the header, the more button and every
 * cell. A cell click hides that cell's hot icon and reports onItemActionAt with the item index. A
 * header or button click reports onButtonAction with the content's more button. Size fields are
 * set before any cell is built, because GridItemView reads them from the card in its constructor.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 六宫格卡片
 */
public final class GridCardView extends BaseCardView implements View.OnClickListener {

	private CardCommonProtos.CardContent content;
	private List<CardCommonProtos.CardItem> items;
	private CardActionListener listener;
	private TextView moreButton;
	private LinearLayout headerLayout;
	/**
	 * WRAP_CONTENT until it is set to 50dp just before the rows are built.
	 */
	int rowHeight;
	private int rowCount;
	/**
	 * sidePadding and the icon sizes are package-private so that GridItemView can read them. They
	 * keep 0 until the constructor sets them.
	 */
	int sidePadding;
	int titleIconWidth;
	int titleIconHeight;
	int iconMarginLeft;
	private int position;

	public GridCardView(int cardIndex, Context context,
			ViewGroup.LayoutParams params, CardCommonProtos.CardContent content,
			CardActionListener callback) {
		super(context);
		this.rowCount = 0;
		this.rowHeight = -2;
		this.sidePadding = 0;
		this.titleIconWidth = 0;
		this.titleIconHeight = 0;
		this.iconMarginLeft = 0;
		this.position = -1;
		this.position = cardIndex;
		this.content = content;
		this.listener = callback;
		if (this.content != null) {
			this.items = this.content.getItemsList();
			// With fewer than two items no grid row could be filled, so nothing is laid out.
			if (this.items != null && this.items.size() >= 2) {
				if (params != null) {
					setLayoutParams(params);
				} else {
					ViewGroup.MarginLayoutParams viewParams = new ViewGroup.MarginLayoutParams(
							-1, -2);
					viewParams.setMargins(0, NumberUtils.dipToPx(context, 15),
							0, 0);
					setLayoutParams(viewParams);
				}
				setOrientation(1);
				setBackgroundColor(-1);
				this.sidePadding = NumberUtils.dipToPx(context, 16);
				this.titleIconWidth = NumberUtils.dipToPx(context, 24);
				this.titleIconHeight = NumberUtils.dipToPx(context, 16);
				this.iconMarginLeft = NumberUtils.dipToPx(context, 10);

				this.headerLayout = new LinearLayout(context);
				this.headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
						-1, NumberUtils.dipToPx(context, 41)));
				this.headerLayout.setOrientation(0);
				this.headerLayout.setGravity(16);
				this.headerLayout.setOnClickListener(this);

				LinearLayout andTitleRow = new LinearLayout(context);
				LinearLayout.LayoutParams titleRowParam = new LinearLayout.LayoutParams(
						-1, -2);
				// Weight 1 lets the title row take whatever width the more button leaves.
				titleRowParam.weight = 1.0F;
				andTitleRow.setLayoutParams(titleRowParam);
				andTitleRow.setOrientation(0);
				andTitleRow.setGravity(16);
				TextView titleView = new TextView(context);
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						-2, -2);
				titleParams.setMargins(this.sidePadding, 0, 0, 0);
				titleView.setLayoutParams(titleParams);
				titleView.setSingleLine(true);
				// The title is ellipsized in the middle, so both its start and its end stay
				// visible.
				titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				titleView.setTextSize(2, 15.0F);
				titleView.setTextColor(-13421773);
				titleView.setText(this.content.getCardTitle());
				andTitleRow.addView(titleView);
				// The new corner icon appears only when corIcon is 1.
				if (this.content.getCorIcon() == 1) {
					View imageView = new View(context);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							NumberUtils.dipToPx(context, 24),
							NumberUtils.dipToPx(context, 16));
					imageParams.setMargins(
							NumberUtils.dipToPx(context, 10), 0, 0, 0);
					imageView.setLayoutParams(imageParams);
					imageView
							.setBackgroundResource(R.drawable.card_corner_new_ic);
					andTitleRow.addView(imageView);
				}

				this.moreButton = new TextView(context);
				// The more button fills the header's height, and its side padding widens the tap
				// area.
				LinearLayout.LayoutParams moreButtonParams = new LinearLayout.LayoutParams(
						-2, -1);
				this.moreButton.setPadding(this.sidePadding, 0,
						this.sidePadding, 0);
				this.moreButton.setGravity(17);
				this.moreButton.setTextSize(2, 13.0F);
				this.moreButton.setLayoutParams(moreButtonParams);
				this.moreButton.setTextColor(-5395027);
				// Without a more button the text stays empty, but the button still takes space and
				// stays clickable.
				if (this.content.getMoreBtn() != null) {
					this.moreButton.setText(this.content.getMoreBtn().getText());
				}

				this.moreButton
						.setTextColor(getResources().getColorStateList(
								R.color.switch_btn_text_color));
				// The header and the more button both route to onClick, which treats them the
				// same.
				this.moreButton.setOnClickListener(this);

				this.headerLayout.addView(andTitleRow);
				this.headerLayout.addView(this.moreButton);

				addView(this.headerLayout);
				this.rowHeight = NumberUtils.dipToPx(context, 50);
				LinearLayout gridList = new LinearLayout(context);
				gridList.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				gridList.setOrientation(1);
				// Integer division drops an odd last item. Five items give two rows, and index 4
				// gets no cell.
				this.rowCount = this.items.size() / 2;
				for (int j = 0; j < this.rowCount; j++) {
					View rowSeparator = new View(context);
					LinearLayout.LayoutParams separatorParams1 = new LinearLayout.LayoutParams(
							-1, 1);
					separatorParams1.setMargins(this.sidePadding, 0,
							this.sidePadding, 0);
					rowSeparator.setLayoutParams(separatorParams1);
					rowSeparator.setBackgroundColor(-1973791);
					LinearLayout gridRow = new LinearLayout(context);
					gridRow.setLayoutParams(new LinearLayout.LayoutParams(-1,
							this.rowHeight));
					gridRow.setOrientation(0);
					// Row j holds items j*2 and j*2+1, so row 1 shows indices 2 and 3. The index
					// passed here is what onClick uses to find the item.
					String title = this.items.get(j * 2).getName();
					GridItemView itemView = new GridItemView(this, context, j * 2, title, this.items.get(j * 2).getCorIcon());
					itemView.setOnClickListener(this);
					View colSeparator = new View(context);
					colSeparator.setLayoutParams(new LinearLayout.LayoutParams(
							1, -1));
					colSeparator.setBackgroundColor(-1973791);
					String title2 = this.items.get(j * 2 + 1).getName();
					GridItemView itemView2 = new GridItemView(this, context, j * 2 + 1, title2, this.items.get(j * 2 + 1).getCorIcon());
					itemView2.setOnClickListener(this);
					gridRow.addView(itemView);
					gridRow.addView(colSeparator);
					gridRow.addView(itemView2);
					gridList.addView(rowSeparator);
					gridList.addView(gridRow);
				}
				addView(gridList);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// With a null listener, clicks do nothing, not even hide the hot icon.
		if (this.listener != null) {
			if ((view instanceof GridItemView)) {
				((GridItemView) view).hideHotIcon();
				int index = ((GridItemView) view).getIndex();
				this.content.getCardId();
				this.listener.onItemActionAt(this.position, this.content
						.getBiz(), content.getLayout(), this.items.get(index), index);
			} else if ((view == this.moreButton) || (view == this.headerLayout)) {
				this.content.getCardId();
				this.listener.onButtonAction(this.position, this.content
						.getBiz(), this.content.getLayout(),
						this.content.getMoreBtn());
			}
		}
	}

	/**
	 * The grid loads no images, so there is nothing to do on show or recycle.
	 */
	@Override
	public void onShow() {
	}

	@Override
	public void onRecycle() {
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
