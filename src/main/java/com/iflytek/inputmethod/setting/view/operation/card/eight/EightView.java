/*
 * Builds a single horizontal row of icon tiles from a CardContent, with one EightItemView per item
 * up to four. Each tile is created with its index so that a click can be mapped back to items.
 * Clicking a tile hides its corner dot and reports the card position, biz, layout, item and index
 * to the CardActionListener. onShow, onRecycle and onDetach are forwarded to every tile in
 * itemViews.
 */
package com.iflytek.inputmethod.setting.view.operation.card.eight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardContent;
import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardItem;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.BaseCardView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标加名称8图卡片
 */
public final class EightView extends BaseCardView implements android.view.View.OnClickListener {
	
	private String tag = "CardEightView";
	
	/** 卡片位置 */
	private int cardPosition = -1;
	/** 卡片内容 */
	private CardContent content;
	/** item 列表 */
	private List<CardItem> items;
	
	/**
	 * Initialised here so that onShow, onRecycle and onDetach loop over an empty list instead of
	 * null when the constructor returns early.
	 */
	private List<EightItemView> itemViews = new ArrayList<EightItemView>();
	
	private CardActionListener listener;
	
	private CardDisplayListener imageLoader;
	
	/**
	 * Lays out up to four EightItemView items in one horizontal row. With null content or an empty
	 * item list, it returns early with no children and itemViews left empty.
	 */
	public EightView(int position, Context context, ViewGroup.MarginLayoutParams layoutParams, CardContent cardContent, CardActionListener listener, CardDisplayListener imageLoader) {
		super(context);
		this.cardPosition = position;
		this.content = cardContent;
		this.listener = listener;
		this.imageLoader = imageLoader;
		
		// 检查卡片内容中的item内容
		if (content == null) {
			return;
		}
		items = content.getItemsList();
		// 至少1个项目才可以显示卡片
		if (items == null || items.size() < 1) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug(tag, "CardItem list is null or size < 1");
			}
			return;
		}
		
		if (layoutParams != null) {
			setLayoutParams(layoutParams);
		} else {
			// Without caller-supplied params, the card fills the parent width, wraps its height
			// and sits 15dp below the previous view.
			ViewGroup.MarginLayoutParams lps = new ViewGroup.MarginLayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lps.setMargins(0, NumberUtils.dipToPx(context, 15), 0, 0);
			setLayoutParams(lps);
		}
		setBackgroundColor(0xFFFFFFFF);
		setOrientation(LinearLayout.HORIZONTAL);
		
		// Every tile is 108dp high and has weight 1, so the row width is shared equally; with two
		// items, each tile takes half.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, NumberUtils.dipToPx(context,108));
		itemParams.weight = 1;
		
		// Caps the tiles at four: six items give four tiles and two items give two. Items past the
		// fourth are never shown or clickable.
		int count = 4;
		if (items.size() < 4) {
			count = items.size();
		}
		itemViews = new ArrayList<EightItemView>();
		for (int i=0; i<count; i++) {
			EightItemView itemView = new EightItemView(context, i, items.get(i), this.imageLoader);
			itemView.setLayoutParams(itemParams);
			addView(itemView);
			itemView.setOnClickListener(this);
			itemViews.add(itemView);
		}
	}

	@Override
	public void onClick(View view) {
		if (view instanceof EightItemView) {
			((EightItemView)view).hideCornerIcon();
			// The tile's position equals its index in items, which is why items.get(position)
			// finds the clicked item.
			int position = ((EightItemView)view).getPosition();
			listener.onItemActionAt(cardPosition, content.getBiz(), content.getLayout(), items.get(position), position);
		}
	}

	@Override
	public void onShow() {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debug(tag, "onShow()");
		}
		for (int i=0; i<itemViews.size(); i++) {
			itemViews.get(i).onShow();
		}
	}

	@Override
	public void onRecycle() {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debug(tag, "onRecycle()");
		}
		for (int i=0; i<itemViews.size(); i++) {
			itemViews.get(i).onRecycle();
		}
	}

	@Override
	public void onDetach() {
		for (int i=0; i<itemViews.size(); i++) {
			itemViews.get(i).onDetach();
		}
	}
}
