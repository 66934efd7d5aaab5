/*
 * Builds one row of an app list card: a 48dp logo with a frame drawn over it, a name and summary
 * column that fills the leftover width, and an install button. The row's data is the parent card's
 * filteredItems entry at the given index. Clicks read the parent's content, callback and position
 * at the moment of the click. Logos are requested through the parent's cardListener, with the
 * image URL used as both the URL and the cache key. They arrive in onImageLoaded, which applies a
 * bitmap only when its key still matches the item's image URL. onRecycle clears the bitmap and
 * onShow requests it again.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.smartisan.R;

public final class AppItemView extends BaseCardView implements ImageCallback {
	/**
	 * Owning card. Rows keep no copies of its content, callback or position and read them here
	 * whenever they are needed.
	 */
	final AppListCardView parent;
	/**
	 * Entry of parent.filteredItems at the constructor's index. onImageLoaded compares incoming
	 * keys against its image URL.
	 */
	CardCommonProtos.CardItem item;
	private ImageView logoView;
	private TextView installButton;
	/**
	 * Index within the parent's filteredItems. The click handlers report parent.position, the card
	 * index, rather than this value.
	 */
	int position;

	/**
	 * Dispatches a click on the install button according to the item's status.
	 */
	static void handleInstallClick(AppItemView itemView, ItemInfo info) {
		// Status 3 goes to onItemExpose (resume) and 4 to onItemClick2. Every other value, including
		// the 0 set by buildAppList, goes to onItemAction with the card position.
		int status = info.getStatus();
		if (status == 3) {
			CardActionListener listener = itemView.parent.callback;
			itemView.parent.content.getCardId();
			String biz = itemView.parent.content.getBiz();
			itemView.parent.content.getLayout();
			listener.onItemExpose(biz, itemView.item);
		} else if (status == 4) {
			CardActionListener listener = itemView.parent.callback;
			itemView.parent.content.getCardId();
			String biz = itemView.parent.content.getBiz();
			itemView.parent.content.getLayout();
			listener.onItemClick2(biz, itemView.item);
		} else {
			CardActionListener listener = itemView.parent.callback;
			int cardPosition = itemView.parent.position;
			itemView.parent.content.getCardId();
			listener.onItemAction(cardPosition,
					itemView.parent.content.getBiz(),
					itemView.parent.content.getLayout(), itemView.item);
		}
	}

	public AppItemView(AppListCardView parent, Context context, int index) {
		super(context);
		this.parent = parent;
		// The index must be within filteredItems, or List.get throws. AppListCardView only passes
		// indices from 0 to size-1.
		this.item = parent.filteredItems.get(index);
		this.position = index;

		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 8dp margin spaces rows vertically and is doubled to 16dp for the text column's left
		// margin.
		int innerMargin = NumberUtils.dipToPx(parent.context, 8);
		rootParams.topMargin = innerMargin;
		rootParams.bottomMargin = innerMargin;
		setLayoutParams(rootParams);
		setOrientation(LinearLayout.HORIZONTAL);
		setOnClickListener(new AppItemClickListener(this));
		RelativeLayout imageContainer = new RelativeLayout(parent.context);
		imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.logoView = new ImageView(parent.context);
		int imageSize = NumberUtils.dipToPx(parent.context, 48);
		this.logoView.setLayoutParams(new LinearLayout.LayoutParams(imageSize,
				imageSize));
		// def_logo stays visible as the background until a bitmap is set over it in onImageLoaded.
		this.logoView.setBackgroundResource(R.drawable.def_logo);
		String imgUrl = this.item.getImgUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			// The URL is passed as both the download URL and the cache key, which is why
			// onImageLoaded can match the key against getImgUrl().
			parent.cardListener.onDownload(imgUrl, imgUrl, this);
		}
		this.logoView.setOnClickListener(new AppLogoClickListener(this));
		ImageView preview = new ImageView(parent.context);
		RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(
				imageSize, imageSize);
		// Because it is added after the logo, this frame is drawn on top of it.
		previewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		preview.setLayoutParams(previewParams);
		preview.setBackgroundResource(R.drawable.setting_download_pre_image_bg);
		imageContainer.addView(this.logoView);
		imageContainer.addView(preview);
		addView(imageContainer);
		LinearLayout textColumn = new LinearLayout(parent.context);
		// Width 500 px with weight 1: LinearLayout adds or removes the leftover row space on this
		// column, so the install button keeps its 65dp at the right end.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				500, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.weight = 1.0F;
		textParams.leftMargin = innerMargin * 2;
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textColumn.setLayoutParams(textParams);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		TextView nameView = new TextView(parent.context);
		nameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		nameView.setText(this.item.getName());
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setTextColor(Color.parseColor("#333333"));
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		textColumn.addView(nameView);
		TextView summaryView = new TextView(parent.context);
		LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		summaryParams.topMargin = NumberUtils.dipToPx(parent.context, 9);
		summaryView.setLayoutParams(summaryParams);
		summaryView.setText(this.item.getDesc());
		summaryView.setSingleLine();
		summaryView.setEllipsize(TextUtils.TruncateAt.END);
		summaryView.setGravity(Gravity.CENTER_VERTICAL);
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
		summaryView.setTextColor(Color.parseColor("#BEBEBE"));
		textColumn.addView(summaryView);
		addView(textColumn);
		this.installButton = new TextView(parent.context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				NumberUtils.dipToPx(parent.context, 65),
				NumberUtils.dipToPx(parent.context, 33));
		buttonParams.gravity = Gravity.CENTER;
		this.installButton.setLayoutParams(buttonParams);
		TextView buttonView = this.installButton;
		// A ColorStateList lets the label color follow the button's pressed and enabled states.
		buttonView.setTextColor(getResources().getColorStateList(
				R.color.install_btn_text_color));
		this.installButton.setGravity(Gravity.CENTER);
		this.installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
		this.installButton.setText(R.string.plugin_install);
		this.installButton.setBackgroundResource(R.drawable.install_btn_bg);
		// The button has its own listener, so a tap on it is not reported as a row click.
		this.installButton.setOnClickListener(new CardListClickListener(this));
		addView(this.installButton);
	}

	/**
	 * Called from AppListCardView.onAction for rows whose download URL matches. It swaps the
	 * plugin_install label for the recommendation install text.
	 */
	public void showInstallButton() {
		this.installButton.setVisibility(View.VISIBLE);
		this.installButton.setText(R.string.setting_app_recommend_install_text);
	}

	/**
	 * AppListCardView.onAction uses this URL to find the rows to update.
	 */
	public String getDownUrl() {
		return this.item.getDownUrl();
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String key) {
		// Results that arrive after the view is destroyed, and null bitmaps, are dropped.
		if ((this.destroyed) || (bitmap == null))
			return;
		if (this.item == null)
			return;

		if (key == null)
			return;

		// A result keyed by another URL is ignored, so only the current item's logo is shown.
		if (key.equals(this.item.getImgUrl())) {
			this.logoView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onImageError(String key) {
	}

	@Override
	public void onShow() {
		// Requests the logo again after onRecycle cleared it. Items with an empty image URL
		// request nothing.
		String imgUrl = this.item.getImgUrl();
		if (!TextUtils.isEmpty(imgUrl))
			this.parent.cardListener.onDownload(imgUrl, imgUrl, this);
	}

	@Override
	public void onRecycle() {
		// Clearing the bitmap leaves the def_logo background showing until onShow reloads it.
		this.logoView.setImageBitmap(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
