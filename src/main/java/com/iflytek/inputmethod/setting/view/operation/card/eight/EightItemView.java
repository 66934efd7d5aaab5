/*
 * Builds one tile for a row of icons from a CardItem: an icon box on top and a one-line name
 * below. The icon first shows a built-in drawable chosen by the item's biz string. The imageLoader
 * is then asked for the item's image, and onImageLoaded swaps the bitmap in when the returned uri
 * matches imageUrl. onRecycle clears the icon background, and onShow requests the image again. The
 * parent card calls hideCornerIcon when the tile is clicked.
 */
package com.iflytek.inputmethod.setting.view.operation.card.eight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardItem;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.BaseCardView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDisplayListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 图标加名称8图卡片中的item view
 */
public final class EightItemView extends BaseCardView implements ImageCallback
{
	/**
	 * 1代表右上角有红点，0或其他代表没有。
	 */
	private int cornerIcon = 0;
	/**
	 * icon view
	 */
	private ImageView iconView;
	/**
	 * icon view的角标视图(小红点)
	 */
	private ImageView cornerView;
	/**
	 * 容纳icon view和corner view的容器
	 */
	private RelativeLayout iconContainer;
	
	/**
	 * Index of this tile in the parent card's item list; the parent uses it to find the clicked
	 * CardItem.
	 */
	private int position;
	private String imageUrl;
	private CardDisplayListener imageLoader;
	
	
	public EightItemView(Context context, int position, CardItem item, CardDisplayListener imageLoader) {
		super(context);
		this.position = position;
		this.imageLoader = imageLoader;
		String name = "";
		imageUrl = "";
		String biz = "";
		// A null item leaves name, URL and biz empty, so the tile shows def_logo, blank text and
		// no corner dot, and no download is requested.
		if (item != null) {
			this.imageUrl = item.getImgUrl();
			name = item.getName();
			cornerIcon = item.getCorIcon();
			biz = item.getBiz();
		}
		
		LinearLayout.LayoutParams param = null;
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		param = new LinearLayout.LayoutParams(NumberUtils.dipToPx(context, 62), NumberUtils.dipToPx(context, 55));
		param.setMargins(0, NumberUtils.dipToPx(context, 11), 0, 0);
		iconContainer = new RelativeLayout(context);
		iconContainer.setLayoutParams(param);
		
		iconView = new ImageView(context);
		// The 48dp icon sits 7dp in from the top-left of the 62x55dp box, so it spans 7 to 55dp
		// both ways. The 12dp dot pinned to the box's top-right corner spans 50 to 62dp across and
		// 0 to 12dp down, so it overlaps the icon's corner by 5dp each way.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 48), NumberUtils.dipToPx(context, 48));
		int padding = NumberUtils.dipToPx(context, 7);
		iconParams.setMargins(padding, padding, 0, 0);
		iconView.setLayoutParams(iconParams);
		// biz only picks the placeholder shown until a downloaded bitmap replaces it; any other
		// value, including empty, falls back to def_logo.
		if ("hotword".equals(biz)) {
			iconView.setBackgroundResource(R.drawable.card_setting_hot_ic);
		} else if ("app".equals(biz)) {
			iconView.setBackgroundResource(R.drawable.card_setting_recommend_ic);
		} else if ("theme".equals(biz)) {
			iconView.setBackgroundResource(R.drawable.card_setting_skin_ic);
		} else if ("plugin".equals(biz)) {
			iconView.setBackgroundResource(R.drawable.card_setting_plugin_ic);
		} else {
			iconView.setBackgroundResource(R.drawable.def_logo);
		}
		iconContainer.addView(iconView);
		// 添加角标
		if(1 == cornerIcon){
			cornerView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 12), NumberUtils.dipToPx(context, 12));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			cornerView.setLayoutParams(params);
			cornerView.setBackgroundResource(R.drawable.card_corner_dot_ic);
			iconContainer.addView(cornerView);
		}
		TextView nameView = new TextView(context);
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, NumberUtils.dipToPx(context, 10), 0, 0);
		nameView.setLayoutParams(param);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		nameView.setText(name);
		nameView.setTextColor(0xFF323232);
		
		addView(iconContainer);
		addView(nameView);
		
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.onDownload(imageUrl, imageUrl, this);
		}
	}
	
	public int getPosition() {
		return position;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onShow() {
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.onDownload(imageUrl, imageUrl, this);
		}
	}

	@Override
	public void onRecycle() {
		// Drops the placeholder or downloaded drawable; the icon stays blank until a later
		// download delivers a bitmap.
		iconView.setBackgroundDrawable(null);
	}

	/**
	 * 隐藏运营位icon视图的右上角小红点
	 */
	public void hideCornerIcon() {
		if (null != cornerView) {
			cornerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onImageLoaded(Bitmap b, String uri) {
		// Once the inherited destroyed flag is set, results are dropped without touching the
		// views.
		if (destroyed) {
			return;
		}
		// Only a result whose uri equals this tile's imageUrl is applied; empty or different uris
		// are ignored.
		if(!TextUtils.isEmpty(uri) && uri.equals(this.imageUrl)) {
			iconView.setBackgroundDrawable(new BitmapDrawable(null, b));
		}
	}

	@Override
	public void onImageError(String uri) {
	}
}
