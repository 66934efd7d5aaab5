/*
 * Image card built from the first item of a CardContent: a title row with the card title above a
 * 98dp box that holds a centred placeholder logo. The item's image URL is requested from the
 * CardDisplayListener at construction and again on each onShow. A matching bitmap hides the logo
 * and becomes the box background, and onRecycle clears it. A click anywhere sends an item action
 * for that item to the listener. With no items the view is left empty, with no click listener, and
 * its callbacks do nothing.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.log.DebugLog;

public final class CardThreeView extends BaseCardView implements ImageCallback
{
	/**
	 * Stays null when there are no items; onShow and onImageLoaded check cardItem first, and
	 * onRecycle checks imageContainer.
	 */
	CardCommonProtos.CardContent cardContent = null;
	CardCommonProtos.CardItem cardItem = null;
	CardActionListener listener;
	private CardDisplayListener imageLoader;
	/**
	 * -1 until the constructor stores the caller's position.
	 */
	int position = -1;
	private TextView titleView;
	private ImageView imageView;
	private RelativeLayout imageContainer;

	public CardThreeView(int position, Context context, ViewGroup.MarginLayoutParams layoutParams,
			CardCommonProtos.CardContent cardContent, CardActionListener listener,
			CardDisplayListener displayListener)
	{
		super(context);
		this.position = position;
		this.cardContent = cardContent;
		this.listener = listener;
		imageLoader = displayListener;
		// Layout is built only when at least one item exists; the list null check runs before the
		// count is read.
		if (this.cardContent != null && this.cardContent.getItemsList() != null && this.cardContent.getItemsCount() > 0)
		{
			cardItem = this.cardContent.getItems(0);
			if (cardItem != null)
			{
				setOrientation(1);
				if (layoutParams != null)
				{
					setLayoutParams(layoutParams);
				} else
				{
					ViewGroup.MarginLayoutParams marginlayoutparams = new ViewGroup.MarginLayoutParams(-1, -2);
					marginlayoutparams.setMargins(0, NumberUtils.dipToPx(context, 15), 0, 0);
					setLayoutParams(marginlayoutparams);
				}
				setBackgroundColor(-1);
				// The 16dp value is used for both the side padding and the image box's bottom
				// margin.
				int i = NumberUtils.dipToPx(context, 16);
				setPadding(i, 0, i, 0);
				titleView = new TextView(context);
				titleView.setLayoutParams(new LinearLayout.LayoutParams(-1, NumberUtils.dipToPx(context, 41)));
				titleView.setSingleLine(true);
				// Single-line title cut with an ellipsis at the end, vertically centred, 15sp.
				titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				titleView.setGravity(16);
				titleView.setTextSize(2, 15F);
				titleView.setText(this.cardContent.getCardTitle());
				titleView.setTextColor(-13421773);
				imageContainer = new RelativeLayout(context);
				LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, NumberUtils.dipToPx(context, 98));
				containerParams.setMargins(0, 0, 0, i);
				imageContainer.setLayoutParams(containerParams);
				imageContainer.setBackgroundColor(-986896);
				imageView = new ImageView(context);
				RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 30), NumberUtils.dipToPx(context, 30));
				logoParams.addRule(14);
				logoParams.addRule(15);
				imageView.setLayoutParams(logoParams);
				imageView.setBackgroundResource(com.iflytek.inputmethod.smartisan.R.drawable.def_logo);
				imageContainer.addView(imageView);
				addView(titleView);
				addView(imageContainer);
				// cardContent is known to be non-null here because this code runs only inside the
				// item guard.
				setOnClickListener(new View.OnClickListener()
				{

					@Override
					public final void onClick(View view)
					{
						if (CardThreeView.this.listener != null)
						{
							CardActionListener operationListener = CardThreeView.this.listener;
							int j = CardThreeView.this.position;
							CardThreeView.this.cardContent.getCardId();
							operationListener.onItemActionAt(j, CardThreeView.this.cardContent.getBiz(),
									CardThreeView.this.cardContent.getLayout(), cardItem, 0);
						}
					}
				});
				// First download request; onShow repeats it so a recycled card gets its image
				// back.
				String imgUrl = cardItem.getImgUrl();
				if (!TextUtils.isEmpty(imgUrl))
				{
					imageLoader.onDownload(imgUrl, imgUrl, this);
				}
			}
		}
	}

	@Override
	public final void onShow()
	{
		if (cardItem == null)
		{
			return;
		}
		String imgUrl = cardItem.getImgUrl();
		if (!TextUtils.isEmpty(imgUrl))
		{
			imageLoader.onDownload(imgUrl, imgUrl, this);
		}
	}

	@Override
	public final void onRecycle()
	{
		if (imageContainer != null)
		{
			imageContainer.setBackgroundDrawable(null);
		}
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String id)
	{
		// The id is compared with the item's image URL, so bitmaps for other URLs are ignored.
		if (!destroyed && bitmap != null && cardItem != null && id != null && id.equals(cardItem.getImgUrl()))
		{
			if (DebugLog.isDebugging())
			{
				DebugLog.debug("CardThreeView", "CardThreeViewimageLoadFinished");
			}
			imageView.setVisibility(View.GONE);
			imageContainer.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	/**
	 * Load errors are ignored, so the placeholder logo stays visible.
	 */
	@Override
	public final void onImageError(String url)
	{
	}
}
