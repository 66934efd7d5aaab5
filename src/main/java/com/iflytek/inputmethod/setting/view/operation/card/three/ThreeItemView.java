/*
 * Builds one picture tile of a three-picture card: a grey 97x87dp box with a centred default logo,
 * and a one-line name below it that is cut off at the end. The constructor and onShow ask the
 * imageLoader for imageUrl, with this view as the callback. onImageLoaded then hides the logo,
 * sets the bitmap as the box background and reshapes the box to the bitmap's aspect ratio.
 * onRecycle clears that background until onShow requests the image again.
 */
package com.iflytek.inputmethod.setting.view.operation.card.three;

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

import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.BaseCardView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDisplayListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 三图卡片中的item view
 */
public final class ThreeItemView extends BaseCardView implements ImageCallback {
	
	private int position;
	private String imageUrl;
	private CardDisplayListener imageLoader;
	
	private RelativeLayout container;
	private ImageView iconView;
	private Context context;
	/**
	 * Kept as a field because onImageLoaded changes its height and applies it to the container
	 * again.
	 */
	private LinearLayout.LayoutParams containerParams;
	private RelativeLayout.LayoutParams iconParams;
	
	
	public ThreeItemView(Context context, int position, String name, String imageUrl, CardDisplayListener imageLoader) {
		super(context);
		this.context = context;
		this.position = position;
		this.imageUrl = imageUrl;
		this.imageLoader = imageLoader;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		container = new RelativeLayout(context);
		containerParams = new LinearLayout.LayoutParams(NumberUtils.dipToPx(context, 97),NumberUtils.dipToPx(context, 87));
		container.setLayoutParams(containerParams);
        container.setBackgroundColor(0xFFF0F0F0);
		
		iconView = new ImageView(context);
		// The logo is 30dp wide and its height comes from the drawable; it is centred both ways in
		// the box.
		iconParams = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 30), LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconView.setLayoutParams(iconParams);
		iconView.setBackgroundResource(R.drawable.def_logo);
		container.addView(iconView);
		
		TextView nameView = new TextView(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, NumberUtils.dipToPx(context, 10), 0, 0);
		nameView.setLayoutParams(param);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		nameView.setText(name);
		nameView.setTextColor(0xFF323232);
		
		addView(container);
		addView(nameView);
		
		if (!TextUtils.isEmpty(this.imageUrl)) {
			this.imageLoader.onDownload(this.imageUrl, this.imageUrl, this);
		}
	}
	
	public int getPosition() {
		return position;
	}

	@Override
	public void onImageLoaded(Bitmap b, String uri) {
		if (destroyed) {
			return;
		}
		// Needs a non-null bitmap and a uri equal to a non-empty imageUrl; anything else leaves
		// the logo showing.
		if (b != null && !TextUtils.isEmpty(imageUrl) && uri != null &&  uri.equals(imageUrl)) {
			iconView.setVisibility(View.GONE);
			int bitmapWidth = b.getWidth();
			int bitmapHeight = b.getHeight();
			
			// 按图片宽高比计算容器高度
			int width = containerParams.width!=0 ? containerParams.width:(int)(DeviceUtils.getScreenWidth(getContext())*0.9/3);
			int height = (int) (width*bitmapHeight*1.0/bitmapWidth);
			containerParams.height = height;
			container.setLayoutParams(containerParams);
			container.setBackgroundDrawable(new BitmapDrawable(b));
		}
	}

	@Override
	public void onImageError(String uri) {
	}

	@Override
	public void onShow() {
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.onDownload(imageUrl, imageUrl, this);
		}
	}

	@Override
	public void onRecycle() {
		container.setBackgroundDrawable(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
