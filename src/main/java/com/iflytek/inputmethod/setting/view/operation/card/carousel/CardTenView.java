/*
 * Banner card with a title bar, a banner image over a centred placeholder logo, and an
 * AppCardFooter. updateCardData merges an AppDetail into the card, takes the first tag as the
 * banner URL, arms a 4-second CardTimeoutHandler message and asks the CardDisplayListener to
 * download. onImageLoaded sizes the banner to the image, fills the title and footer and reports
 * success. Bad data, a null bitmap, a load error or the timeout all end in showFailure, which
 * shows a bundled banner. Clicks on the banner or title go to the carousel listener, and stats are
 * sent only after setStatProvider.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardActionListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CardTenView extends BaseCardView implements ImageCallback,
		CardActionListener
{
	/**
	 * Last AppDetail given to updateCardData; showFailure clears it, so later clicks take the item
	 * path instead of the entity path.
	 */
	AppDetail cardData;
	CardCommonProtos.CardContent cardContent;
	/**
	 * Assigned only by showFailure, to an empty item; before any failure it is null when passed to
	 * onItemActionAt.
	 */
	CardCommonProtos.CardItem cardItem;
	private Context context;
	/**
	 * Fires message 1 four seconds after a download starts; detach cancels it and drops the
	 * reference.
	 */
	private Handler timeoutHandler = new CardTimeoutHandler(this);
	private AppCardFooter footerView;
	private CardDisplayListener imageLoader;
	/**
	 * URL of the pending download; onImageLoaded drops callbacks whose id differs, so results of
	 * older requests are ignored.
	 */
	private String imageUrl;
	/**
	 * Shared by bannerView: the height becomes wrap-content on failure or the scaled image height
	 * on success.
	 */
	private RelativeLayout.LayoutParams bannerParams;
	private ImageView bannerView;
	private ImageView placeholderView;
	int position;
	private ExternalAssistManager statProvider;
	private CardTitleBar titleBar;
	/**
	 * Download start time, used to compute d_cost.
	 */
	private long requestTime;
	/**
	 * Carousel-level listener that receives the entity, item and url actions; it shares its simple
	 * name with the callback interface this view implements.
	 */
	com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener listener;

	public CardTenView(Context context,
			int position,
			ViewGroup.LayoutParams layoutParams,
			CardCommonProtos.CardContent cardContent,
			com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener listener,
			CardDisplayListener displayListener)
	{
		super(context);
		this.context = context;
		this.position = position;
		this.cardContent = cardContent;
		this.listener = listener;
		imageLoader = displayListener;
		// Caller params win; otherwise the card spans the parent's width, wraps its height and has
		// a 15dp top margin.
		if(layoutParams != null)
		{
			setLayoutParams(layoutParams);
		} else
		{
			ViewGroup.MarginLayoutParams marginlayoutparams = new ViewGroup.MarginLayoutParams(
					-1, -2);
			marginlayoutparams.setMargins(0, NumberUtils.dipToPx(context, 15),
					0, 0);
			setLayoutParams(marginlayoutparams);
		}
		int i = NumberUtils.dipToPx(context, 16);
		setPadding(i, 0, i, 0);
		setBackgroundColor(-1);
		setOrientation(1);
		titleBar = new CardTitleBar(context, this);
		RelativeLayout bannerLayout = new RelativeLayout(context);
		bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				-1, -2));
		bannerView = new ImageView(context);
		// The banner starts 55dp tall until a loaded image or a failure resizes it.
		bannerParams = new RelativeLayout.LayoutParams(-1,
				NumberUtils.dipToPx(context, 55));
		bannerView.setLayoutParams(bannerParams);
		bannerView.setBackgroundColor(-986896);
		bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Same steps as onCardClick: log FT18003, then send an entity action if data is loaded,
		// otherwise an item action with cardItem.
		bannerView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public final void onClick(View view)
			{
				Map<String, String> map = new TreeMap<String, String>();
				map.put("opcode", "FT18003");
				map.put("d_type", "native");
				map.put("d_scene", "1");
				reportStats(map);
				if (CardTenView.this.listener != null)
				{
					if (cardData != null)
					{
						CardTenView.this.listener.onEntityAction(cardData,
								CardTenView.this.cardContent.getLayout(),
								CardTenView.this.position);
						return;
					}
					if (CardTenView.this.cardContent != null)
					{
						CardTenView.this.listener.onItemActionAt(CardTenView.this.position,
								"app",
								"L010",
								cardItem,
								0);
					}
				}
			}
		});
		bannerLayout.addView(bannerView);
		placeholderView = new ImageView(context);
		RelativeLayout.LayoutParams placeholderParams = new RelativeLayout.LayoutParams(
				NumberUtils.dipToPx(context, 30),
				NumberUtils.dipToPx(context, 30));
		// Centres the 30dp placeholder logo in the banner area; it stays until a load succeeds or
		// fails.
		placeholderParams.addRule(14);
		placeholderParams.addRule(15);
		placeholderView.setBackgroundResource(com.iflytek.inputmethod.smartisan.R.drawable.def_logo);
		placeholderView.setLayoutParams(placeholderParams);
		bannerLayout.addView(placeholderView);
		footerView = new AppCardFooter(context, this);
		addView(titleBar);
		addView(bannerLayout);
		addView(footerView);
	}

	/**
	 * Accepts only a detail with score 0 and at least one tag; the first tag, trimmed, becomes the
	 * banner URL. For example, a score of 3, an empty tag list or an empty first tag each go
	 * straight to showFailure.
	 */
	public final void updateCardData(AppDetail cardData)
	{
		if (DebugLog.isDebugging())
		{
			DebugLog.debug("CardTenView", "updateCardDataSuccess()");
		}
		cardContent = CardDataUtils.mergeEntity(cardContent, cardData);
		this.cardData = cardData;
		// cardContent is checked again after the merge, so a null merge result also routes to
		// failure.
		if (cardData == null || cardContent == null)
		{
			showFailure();
		} else
		{
			if (cardData.getScore() == 0)
			{
				List<String> list = this.cardData.getTags();
				if (list == null || list.size() <= 0)
				{
					showFailure();
				} else
				{
					imageUrl = (String) list.get(0);
					if (!TextUtils.isEmpty(imageUrl))
					{
						imageUrl = imageUrl.trim();
						// The timeout is armed before the request, so a loader that never answers
						// still ends in showFailure after 4 s; a successful onImageLoaded cancels
						// it.
						timeoutHandler.sendEmptyMessageDelayed(1, 4000L);
						imageLoader.onDownload(imageUrl, imageUrl, this);
						requestTime = System.currentTimeMillis();
						return;
					} else
					{
						showFailure();
						return;
					}
				}
			} else
			{
				showFailure();
				return;
			}
		}
	}

	/**
	 * Fallback display: hides the placeholder, lets the banner wrap the bundled drawable and sets
	 * the default title. It drops cardData and installs an empty item so clicks use
	 * onItemActionAt, then logs FT18002 with d_ret fail and the network type.
	 */
	public final void showFailure()
	{
		if (DebugLog.isDebugging())
		{
			DebugLog.debug("CardTenView", "updateCardDataFailure()");
		}
		placeholderView.setVisibility(View.GONE);
		bannerParams.height = -2;
		bannerView.setLayoutParams(bannerParams);
		bannerView.setImageResource(com.iflytek.inputmethod.smartisan.R.drawable.banner_app);
		titleBar.setTitle(context.getString(com.iflytek.inputmethod.smartisan.R.string.setting_particular_recommend));
		cardData = null;
		cardItem = CardDataUtils.createEmptyItem();
		Map<String, String> map = new TreeMap<String, String>();
		map.put("opcode", "FT18002");
		map.put("d_ret", "fail");
		map.put("d_type", "native");
		map.put("d_net",
				NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
		map.put("d_scene", "1");
		reportStats(map);
	}

	/**
	 * Each show re-runs updateCardData with the stored detail. After a failure, or before any data
	 * arrives, cardData is null, so this shows the failure state again.
	 */
	@Override
	public final void onShow()
	{
		if (DebugLog.isDebugging())
		{
			DebugLog.debug("CardTenView", "onShow()");
		}
		updateCardData(cardData);
	}

	@Override
	public final void onRecycle()
	{
		if (DebugLog.isDebugging())
		{
			DebugLog.debug("CardTenView", "onRecycle()");
		}
		// Releases the banner bitmap; the next onShow requests it again.
		bannerView.setImageBitmap(null);
	}

	@Override
	public final void onDetach()
	{
		// Cancels a pending timeout before the handler reference is dropped, so it cannot fire on
		// a detached view.
		super.onDetach();
		timeoutHandler.removeMessages(1);
		timeoutHandler = null;
	}

	public final void setStatProvider(ExternalAssistManager externalAssistManager)
	{
		statProvider = externalAssistManager;
	}

	/**
	 * Does nothing until setStatProvider has supplied a provider whose getLogger returns non-null;
	 * the logger is closed after each record.
	 */
	private void reportStats(Map<String, String> map)
	{
		if (statProvider != null)
		{
			LogSink logSink = statProvider.getLogger();
			if (logSink != null)
			{
				logSink.recordMap(1, map);
				logSink.close();
			}
		}
	}

	/**
	 * Logs FT18004, removes this card from its parent, then passes the card layout to onUrlAction.
	 */
	@Override
	public final void onCardClose()
	{
		Map<String, String> map = new TreeMap<String, String>();
		map.put("opcode", "FT18004");
		map.put("d_type", "native");
		map.put("d_scene", "1");
		reportStats(map);
		if (getParent() != null)
		{
			((ViewGroup) getParent()).removeView(this);
		}
		if (listener != null && cardContent != null)
		{
			com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener operationListener = listener;
			cardContent.getCardId();
			cardContent.getBiz();
			operationListener.onUrlAction(cardContent.getLayout());
		}
	}

	/**
	 * Only when data is loaded does it notify the loader's onItemShow and the listener's
	 * onItemAction with the first item; FT18003 is logged either way.
	 */
	@Override
	public final void onCardShow()
	{
		if (listener != null && cardData != null && cardContent != null)
		{
			imageLoader.onItemShow(cardData);
			com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener operationListener = listener;
			int i = position;
			cardContent.getCardId();
			operationListener.onItemAction(i,
					cardContent.getBiz(),
					cardContent.getLayout(),
					cardContent.getItems(0));
		}
		Map<String, String> map = new TreeMap<String, String>();
		map.put("opcode", "FT18003");
		map.put("d_type", "native");
		map.put("d_scene", "1");
		reportStats(map);
	}

	/**
	 * Title-bar click path; its logic matches the banner click listener.
	 */
	@Override
	public final void onCardClick()
	{
		Map<String, String> map = new TreeMap<String, String>();
		map.put("opcode", "FT18003");
		map.put("d_type", "native");
		map.put("d_scene", "1");
		reportStats(map);
		if (listener != null)
		{
			if (cardData != null)
			{
				listener.onEntityAction(cardData, cardContent.getLayout(),
						position);
				return;
			}
			if (cardContent != null)
			{
				listener.onItemActionAt(position, "app", "L010", cardItem, 0);
			}
		}
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String id)
	{
		if (DebugLog.isDebugging())
		{
			DebugLog.debug("CardTenView", (new StringBuilder()).append(
					"imageLoadFinished mImageUrl=").append(imageUrl).append(
					" id=").append(id).toString());
		}
		// The id must match the pending imageUrl and the view must still be attached; stale or
		// foreign callbacks do nothing.
		if (!destroyed && !TextUtils.isEmpty(id) && id.equals(imageUrl))
		{
			if (bitmap != null)
			{
				if (DebugLog.isDebugging())
				{
					DebugLog.debug("CardTenView",
							"imageLoadFinished image != null");
				}
				// If a timeout or error already cleared cardData, a late bitmap is ignored.
				if (cardData != null)
				{
					timeoutHandler.removeMessages(1);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// The height keeps the image's aspect ratio at the banner width. Before layout
					// the width is 0, so 90% of the screen width is used instead. For example, a
					// 600x150 image on a 1080px banner gives 1080*150/600 = 270px.
					int viewWidth = bannerView.getWidth();
					if(viewWidth == 0)
						viewWidth = (int) (DeviceUtils.getScreenWidth(getContext())*0.9);
					int viewHeight = (int) ((viewWidth * height * 1.0D) / width);
					if (DebugLog.isDebugging())
					{
						DebugLog.debug(
								"CardTenView",
								(new StringBuilder()).append(
										"updateImageLoadSuccess(), ").append(
										"imageWidth is ").append(width).append(
										", ").append("imageHeight is ").append(
										height).append(", ").append(
										"targetWidth is ").append(viewWidth)
										.append(", ").append("targetHeight is ")
										.append(viewHeight).toString());
					}
					bannerParams.height = viewHeight;
					bannerView.setLayoutParams(bannerParams);
					bannerView.setImageBitmap(bitmap);
					placeholderView.setVisibility(View.GONE);
					// The title text comes from the detail's getIconUrl value.
					titleBar.setTitle(cardData.getIconUrl());
					// The footer's download button appears only when the detail has a non-empty
					// hash.
					if (!TextUtils.isEmpty(cardData.getHash()))
					{
						footerView.showDownloadButton();
					}
					Map<String, String> map = new TreeMap<String, String>();
					map.put("opcode", "FT18002");
					map.put("d_ret", "suc");
					map.put("d_type", "native");
					map.put(
							"d_net",
							NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
					// d_cost is the time in milliseconds from the download request to this
					// callback.
					map.put("d_cost",
							String.valueOf(System.currentTimeMillis()
									- requestTime));
					map.put("d_scene", "1");
					reportStats(map);
					imageLoader.onLayoutAction(cardData);
				}
			} else
			{
				showFailure();
			}
		}
	}

	/**
	 * Any load error while attached shows the failure state, whichever URL failed.
	 */
	@Override
	public final void onImageError(String url)
	{
		if (DebugLog.isDebugging())
		{
			DebugLog.debug("CardTenView",
					(new StringBuilder())
					.append("imageLoadFailed(), url is ")
					.append(url)
					.toString());
		}
		if (!destroyed)
		{
			showFailure();
		}
	}
}
