/*
 * Builds a white card with a clickable title header and, for each usable item of the card content,
 * a separator followed by an AppItemView. filterItems keeps the items that have an image URL, a
 * download URL and an action, then buildAppList mirrors them in the same order as ItemInfo status
 * records. Rows index into filteredItems, so both lists are rebuilt together. When the content,
 * its title or every usable item is missing, the constructor leaves the card empty. removeItems
 * drops the given packages and rebuilds the rows. onAction marks one package's download and
 * relabels the matching rows. onShow, onRecycle and onDetach are forwarded to every row.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.operation.card.OperationCardListener;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppListCardView extends BaseCardView implements
		OperationCardListener {
	Context context;
	CardCommonProtos.CardContent content;
	/**
	 * Items that passed filterItems. It is null when the content or its title is missing, and
	 * AppItemView reads it by index.
	 */
	List<CardCommonProtos.CardItem> filteredItems;
	/**
	 * Card index supplied by the caller. It is reported with every row, logo and header click.
	 */
	int position;
	private LinearLayout itemContainer;
	private int separatorColor;
	CardActionListener callback;
	/**
	 * Same length and order as filteredItems. Each status starts at 0, and onAction sets it to 6.
	 */
	ArrayList<ItemInfo> appList;
	/**
	 * Null when the constructor built no rows. The lifecycle methods check for that.
	 */
	private List<AppItemView> itemViews;
	CardDisplayListener cardListener;

	public AppListCardView(int cardIndex, Context context,
			ViewGroup.LayoutParams params, CardCommonProtos.CardContent content,
			CardActionListener callback, CardDisplayListener cardListener) {
		super(context);
		this.position = -1;
		this.separatorColor = Color.parseColor("#E1E1E1");
		this.position = cardIndex;
		this.context = context;
		this.callback = callback;
		// The callback must not be null. It receives this card before content is stored or any row
		// exists, so at that point it sees an empty view.
		this.callback.onLayoutAction(this);
		this.cardListener = cardListener;
		this.content = content;
		filterItems();
		// When the check fails, no layout params, header or rows are set, and onCardShow is not
		// sent.
		if ((this.content != null) && (this.filteredItems != null)
				&& (this.filteredItems.size() != 0)) {
			if (params != null) {
				setLayoutParams(params);
			} else {
				ViewGroup.MarginLayoutParams viewParams = new ViewGroup.MarginLayoutParams(
						-1, -2);
				viewParams.setMargins(0,
						NumberUtils.dipToPx(this.context, 15), 0, 0);
				setLayoutParams(viewParams);
			}
			// White background and vertical orientation, so the header stacks above the item
			// container.
			setBackgroundColor(-1);
			setOrientation(1);
			LinearLayout headerLayout = new LinearLayout(this.context);
			headerLayout
					.setLayoutParams(new LinearLayout.LayoutParams(-1,
							NumberUtils.dipToPx(this.context, 41)));
			headerLayout.setOnClickListener(new AppListHeaderClickListener(this));
			TextView titleView = new TextView(this.context);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					-2, -2);
			titleParams.gravity = 16;
			int leftMargin = NumberUtils.dipToPx(this.context, 16);
			titleParams.leftMargin = leftMargin;
			titleView.setLayoutParams(titleParams);
			titleView.setText(this.content.getCardTitle());
			titleView.setTextColor(Color.parseColor("#333333"));
			titleView.setTextSize(2, 15.0F);
			headerLayout.addView(titleView);
			addView(headerLayout);
			this.itemContainer = new LinearLayout(this.context);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					-1, -2);
			containerParams.leftMargin = leftMargin;
			containerParams.rightMargin = leftMargin;
			this.itemContainer.setLayoutParams(containerParams);
			this.itemContainer.setOrientation(1);
			this.itemViews = new ArrayList<AppItemView>();
			int i = 0;
			// item views read their data from the filtered list
			for (int zx = this.filteredItems.size(); i < zx; i++) {
				LinearLayout separator = createDivider(
						this.separatorColor,
						new LinearLayout.LayoutParams(-1, 1));
				this.itemContainer.addView(separator);
				AppItemView itemView = new AppItemView(this, this.context, i);
				this.itemContainer.addView(itemView);
				this.itemViews.add(itemView);
			}
			addView(this.itemContainer);
			// onCardShow fires only when rows were built. The biz is taken from the content.
			if (this.cardListener != null) {
				this.content.getCardId();
				String biz = this.content.getBiz();
				this.content.getLayout();
				this.cardListener.onCardShow(biz);
			}
		}
	}

	/**
	 * On any failed guard the method returns and leaves filteredItems and appList as they were, so
	 * a rebuild from bad content keeps the old lists.
	 */
	private void filterItems() {
		if ((this.content == null)
				|| (TextUtils.isEmpty(this.content.getCardTitle()))
				|| (this.content.getItemsList() == null)
				|| (this.content.getItemsList().size() == 0))
			return;
		this.filteredItems = new ArrayList<CardCommonProtos.CardItem>();
		for (int i = 0; i < this.content.getItemsList().size(); i++) {
			CardCommonProtos.CardItem item = this.content
					.getItemsList().get(i);
			// Items that lack an image URL, a download URL or an action get no row and no
			// ItemInfo.
			if ((TextUtils.isEmpty(item.getImgUrl()))
					|| (TextUtils.isEmpty(item.getDownUrl())))
				continue;
			if (TextUtils.isEmpty(item.getAction()))
				continue;
			this.filteredItems.add(item);
		}
		// Run after every filtering so that appList indices line up with filteredItems.
		buildAppList();
	}

	/**
	 * Each ItemInfo takes the download URL and package name of its item, and its status starts at
	 * 0.
	 */
	private void buildAppList() {
		if (this.filteredItems == null)
			return;
		this.appList = new ArrayList<ItemInfo>();
		for (int i = 0; i < this.filteredItems.size(); i++) {
			CardCommonProtos.CardItem items = this.filteredItems.get(i);
			ItemInfo resItem = new ItemInfo();
			resItem.setDownloadUrl(items.getDownUrl());
			resItem.setStatus(0);
			resItem.setPackageName(items.getPkgName());
			this.appList.add(resItem);
		}
	}

	/**
	 * Only cards whose biz is "app" are changed. Items are walked from last to first and each kept
	 * item is inserted at the front, so the rebuilt list keeps the original order.
	 */
	public void removeItems(ArrayList<String> pkgName) {
		if ("app".equals(this.content.getBiz())) {
			CardCommonProtos.CardContent.Builder mCard = CardCommonProtos.CardContent
					.newBuilder(this.content);
			mCard.clearItems();
			List<CardCommonProtos.CardItem> items = this.content.getItemsList();
			int keptCount = 0;
			boolean flag = false;

			for (int i = items.size() - 1; i >= 0; i--) {
				CardCommonProtos.CardItem item = items.get(i);
				// Indices 0 and 1 are kept without checking only while fewer than two items have
				// been kept, so the card keeps at least two items. With A,B,C,D and C,D to remove,
				// the result is A,B. With A,B to remove, the result is C,D.
				if ((keptCount < 2) && (i < 2)) {
					mCard.addItems(0, CardCommonProtos.CardItem
							.newBuilder(item).build());
					keptCount++;
				} else if ((item != null) && (pkgName.contains(item.getPkgName()))) {
					// At least one removal is needed before the view is rebuilt. Otherwise the
					// content is left untouched.
					flag = true;
				} else {
					mCard.addItems(0, CardCommonProtos.CardItem
							.newBuilder(item).build());
					keptCount++;
				}

			}

			// Content is replaced only when rows exist. The header stays, and only the item
			// container is cleared and refilled.
			if (flag && (this.itemContainer != null)) {
				this.itemContainer.removeAllViews();
				this.itemViews.clear();
				this.content = mCard.build();
				// This also rebuilds appList, so every status goes back to 0 and the new rows show
				// the default button label.
				filterItems();

				int i = 0;
				for (int zx = this.filteredItems.size(); i < zx; i++) {
					LinearLayout separator = createDivider(this.separatorColor,
							new LinearLayout.LayoutParams(-1, 1));
					this.itemContainer.addView(separator);
					AppItemView itemView = new AppItemView(this,
							this.context, i);
					this.itemContainer.addView(itemView);
					this.itemViews.add(itemView);
				}
				invalidate();
			}
		}
	}

	/**
	 * Callers pass MATCH_PARENT width and 1 px height, which gives a horizontal rule in the given
	 * color.
	 */
	private LinearLayout createDivider(int color,
			LinearLayout.LayoutParams params) {
		LinearLayout separator = new LinearLayout(this.context);
		separator.setLayoutParams(params);
		separator.setBackgroundColor(color);
		return separator;
	}

	@Override
	public void onShow() {
		// Nothing is forwarded when no rows were built.
		if (this.itemViews != null)
			for (int i = 0; i < this.itemViews.size(); i++)
				this.itemViews.get(i).onShow();
	}

	@Override
	public void onRecycle() {
		if (this.itemViews != null)
			for (int i = 0; i < this.itemViews.size(); i++)
				this.itemViews.get(i).onRecycle();
	}

	@Override
	public void onDetach() {
		if (this.itemViews != null)
			for (int i = 0; i < this.itemViews.size(); i++)
				this.itemViews.get(i).onDetach();
	}

	@Override
	public void onAction(String packageName) {
		// An empty package name, or an empty appList, leaves every status and label unchanged.
		if (TextUtils.isEmpty(packageName))
			return;
		if ((this.appList == null) || (this.appList.isEmpty()))
			return;
		ItemInfo outerItemInfo = null;
		Iterator<ItemInfo> iterator = this.appList.iterator();
		while (iterator.hasNext()) {
			ItemInfo itemInfotmpmp = iterator.next();
			// The first ItemInfo whose package name matches wins, and later duplicates are
			// ignored.
			if ((itemInfotmpmp == null) || (itemInfotmpmp.getPackageName() == null)
					|| (!itemInfotmpmp.getPackageName().equals(packageName)))
				continue;
			outerItemInfo = itemInfotmpmp;
			break;
		}

		if (outerItemInfo == null)
			return;

		// filterItems dropped items with empty download URLs, so url is non-null for the equals
		// calls below.
		String url = outerItemInfo.getDownloadUrl();
		String apkName = outerItemInfo.getApkName();

		for (int i = 0; i < this.appList.size(); i++) {
			ItemInfo k = this.appList.get(i);
			// Only the first entry with this URL is updated. If two items share a URL, only the
			// earlier one gets status 6.
			if (url.equals(k.getDownloadUrl())) {
				k.setStatus(6);
				k.setApkName(apkName);
				k.setProgress(0);
				break;
			}
		}

		if ((this.itemViews == null) || (this.itemViews.size() <= 0))
			return;
		// Every row with this URL is relabelled, not only the first one.
		for (int i = 0; i < this.itemViews.size(); i++) {
			AppItemView view = this.itemViews.get(i);
			if (url.equals(view.getDownUrl())) {
				view.showInstallButton();
			}
		}
	}
}
