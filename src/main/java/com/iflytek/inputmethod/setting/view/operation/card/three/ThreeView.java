/*
 * Builds a three-picture card: a header row with the card title and a more button, above a centred
 * row of ThreeItemView tiles made from the first three items. Item clicks report the tapped item
 * and its index through onItemActionAt. Clicks on the header row or the more button report the
 * card's more-button data through onButtonAction. onShow, onRecycle and onDetach are passed on to
 * the tiles, and do nothing when the card was never built.
 */
package com.iflytek.inputmethod.setting.view.operation.card.three;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardContent;
import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardItem;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.BaseCardView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDisplayListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三图卡片内容容器类
 */
public final class ThreeView extends BaseCardView implements View.OnClickListener {
	
	
	/** 卡片位置 */
	private int cardPosition = -1;
	/** 卡片内容 */
	private CardContent content;
	/** item 列表 */
	private List<CardItem> items;
	
	/**
	 * Stays null when the constructor returns early, which is why the lifecycle methods check it
	 * before looping.
	 */
	private List<ThreeItemView> itemViews;
	
	private CardActionListener listener;
	
	private CardDisplayListener imageLoader;	
	private LinearLayout headerLayout;
	private TextView moreButton;
	
	public ThreeView(int position, Context context, ViewGroup.MarginLayoutParams layoutParams, CardContent cardContent, CardActionListener listener, CardDisplayListener imageLoader) {
		super(context);
		this.cardPosition = position;
		this.content = cardContent;
		this.listener = listener;
		this.imageLoader = imageLoader;
		
		// 检查卡片内容中的item内容
		items = null;
		// A null content is treated like an empty item list, so the card is left with no children.
		if (content != null) {
			items = content.getItemsList();
		}
		// 至少3个项目才可以显示卡片
		if (items == null || items.size() < 3) {
			return;
		}
		
		if (layoutParams != null) {
			setLayoutParams(layoutParams);
		} else {
			// Default params fill the parent width, wrap the height and add a 15dp top margin.
			ViewGroup.MarginLayoutParams lps = new ViewGroup.MarginLayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lps.setMargins(0, NumberUtils.dipToPx(context, 15), 0, 0);
			setLayoutParams(lps);
		}
		setBackgroundColor(0xFFFFFFFF);
		
		setOrientation(LinearLayout.VERTICAL);
		int padding = NumberUtils.dipToPx(context, 16);
		headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,NumberUtils.dipToPx(context,41)));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setOnClickListener(this);
		
		TextView titleView = new TextView(context);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textViewParams.setMargins(padding, 0, 0, 0);
		// Weight 1 lets the title take whatever width the more button leaves, and the middle of
		// long titles is elided.
		textViewParams.weight = 1;
		titleView.setLayoutParams(textViewParams);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleView.setText(content.getCardTitle());
		titleView.setTextColor(0xFF333333);
		moreButton = new TextView(context);
		LinearLayout.LayoutParams buttonViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		moreButton.setLayoutParams(buttonViewParams);
		moreButton.setPadding(padding, 0, padding, 0);
		moreButton.setTextColor(0xFFADADAD);
		// Without a more button in the content, the button has no text, but it and the header
		// still take clicks.
		if (content.getMoreBtn() != null) {
			moreButton.setText(content.getMoreBtn().getText());
		}
		// This color state list replaces the fixed grey set earlier, so the button's text color
		// follows its state.
		moreButton.setTextColor(getResources().getColorStateList(R.color.switch_btn_text_color));
		
		moreButton.setOnClickListener(this);
		headerLayout.addView(titleView);
		headerLayout.addView(moreButton);
		
		addView(headerLayout);
		
		itemViews = new ArrayList<ThreeItemView>();
		
		LinearLayout iconNameViews = new LinearLayout(context);
		iconNameViews.setLayoutParams(new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		iconNameViews.setOrientation(LinearLayout.HORIZONTAL);
		iconNameViews.setGravity(Gravity.CENTER_HORIZONTAL);

		// Index i is both the tile's position and its index in items, which onClick relies on to
		// fetch the tapped item.
		for (int i=0; i<3; i++) {
			ThreeItemView itemView = new ThreeItemView(context, i, items.get(i).getName(), items.get(i).getImgUrl(), this.imageLoader);
			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Only the middle tile gets 19dp side margins, which space the three tiles apart;
			// every tile gets a 12dp bottom margin.
			if (i==1) {
				itemViewParams.setMargins(NumberUtils.dipToPx(context, 19), 0, NumberUtils.dipToPx(context, 19), NumberUtils.dipToPx(context, 12));
			} else {
				itemViewParams.setMargins(0, 0, 0, NumberUtils.dipToPx(context, 12));
			}
			itemView.setLayoutParams(itemViewParams);
			iconNameViews.addView(itemView);
			itemViews.add(itemView);
			itemView.setOnClickListener(this);
		}
		addView(iconNameViews);
	}

	@Override
	public void onClick(View view) {
		// Nothing is reported when there is no listener.
		if (listener != null) {
			if (view instanceof ThreeItemView) {
				int position = ((ThreeItemView)view).getPosition();
				listener.onItemActionAt(cardPosition, content.getBiz(), content.getLayout(), items.get(position), position);
			} else if (view == headerLayout || view == moreButton) {
				listener.onButtonAction(cardPosition, content.getBiz(), content.getLayout(), content.getMoreBtn());
			}
		}
	}

	@Override
	public void onShow() {
		if (itemViews != null) {
			for (int i=0; i<itemViews.size(); i++) {
				itemViews.get(i).onShow();
			}
		}
	}

	@Override
	public void onRecycle() {
		if (itemViews != null) {
			for (int i=0; i<itemViews.size(); i++) {
				itemViews.get(i).onRecycle();
			}
		}
	}

	@Override
	public void onDetach() {
		if (itemViews != null) {
			for (int i=0; i<itemViews.size(); i++) {
				itemViews.get(i).onDetach();
			}
		}
	}
}
