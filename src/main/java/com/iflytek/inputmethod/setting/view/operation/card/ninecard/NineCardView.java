/*
 * Builds and drives a recommendation card stacked vertically as header, banner, short-text row,
 * long-text row and footer. The constructor creates all of these with only the banner visible.
 * onShow calls updateCardData, which merges entity data into the static content and then either
 * falls back to the default banner or requests the image named by the first tag. onImageLoaded
 * then hides the banner and shows the short-text row when the entity has a hash, or the long-text
 * row otherwise. The package-private data fields are shared with the click listener classes, and
 * every outcome and click is logged through reportStats.
 */
package com.iflytek.inputmethod.setting.view.operation.card.ninecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.iflytek.inputmethod.setting.view.operation.card.carousel.AppCardFooter;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.BaseCardView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDisplayListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDataUtils;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardTitleBar;

import com.iflytek.inputmethod.smartisan.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Title 九宫格运营自定义风格
 */
public final class NineCardView extends BaseCardView implements ImageCallback, com.iflytek.inputmethod.setting.view.operation.card.callback.CardActionListener
{
	
	//---------------------------------------------------------------
	// 布局
	
	/** 图片广告布局 */
	private View bannerLayout;
	
	/** 卡片头 */
	private CardTitleBar headerView;
	
	/** 文字广告布局 */
	private View textLayout;
	
	/** 长文字广告布局 */
	private View detailLayout;
	
	/** 卡片底 */
	private AppCardFooter footerView;
	
	//------------------------------------------------------
	// 控件
	
	/** 长文字广告 */
	private BorderTextView detailText;
	
	/** 长文字广告右边的图片 */
	private ImageView detailImage;
	
	/** 广告图片 */
	private ImageView bannerImage;
	
	/** 广告LOGO */
	private ImageView logoImage;

	/** 广告主图 */
	private ImageView appIcon;

	/** 标题 */
	private TextView titleText;

	/** 描述 */
	private TextView descText;

	//------------------------------------------------
	// 数据字段

	/** 上下文 */
	private Context context;

	/** 卡片静态数据 */
	CardCommonProtos.CardContent cardContent;

	/** 卡片动态数据 */
	AppDetail cardData;

	/** 卡片数据 */
	CardCommonProtos.CardItem cardItem = null;

	/** 卡片所在位置 */
	int position = -1;
	
	/** 图片加载器 */
	private CardDisplayListener imageLoader;
	
	/** 广告图片地址 */
	private String imageUrl;

	/** 卡片事件回调接口 */
	CardActionListener cardCallback;

	/** LogSink code */
	static final String OPCODE = "opcode";

	/** 广告图片加载 */
	private static final String OPCODE_LOAD_IMAGE = "FT18002";

	/** 广告点击到广告页 */
	static final String OPCODE_CLICK_TO_PAGE = "FT18003";

	/** 关闭卡片 */
	private static final String OPCODE_CLICK_TO_MARKET = "FT18004";

	/** 广告图片加载类型 */
	static final String TYPE_DISPLAY = "d_type";
	
	/** 广告图片加载类型 */
	static final String TYPE_NATIVE = "native";
	
	/** 广告图片加载结果 */
	private static final String RESULT_DISPLAY = "d_ret";

	/** 广告图片加载结果success */
	private static final String RESULT_SUCCESS = "suc";

	/** 广告图片加载结果fail */
	private static final String RESULT_FAIL = "fail";

	/** 广告图片网络环境 */
	private static final String RESULT_NETWORK = "d_net";
	
	/** 广告图片加载时间 */
	private static final String RESULT_TIME = "d_cost";
	
	/** 场景 */
	static final String SCENE = "d_scene";
	/**
	 * Scene value sent under the d_scene key with every stat this card records.
	 */
	static final String SCENE_SKIN = "1";
	
	/** 统计 */
	private ExternalAssistManager statsListener;
	
	/** 开始请求时间 */
	private long requestStartTime;

	//-----------------------------------------------------
	// 方法

	/**
	 * 构造方法
	 * @param position	card所在的行
	 * @param context	上下文
	 * @param params	布局
	 * @param cardContent	CardContent对象
	 */
	public NineCardView(int position, Context context, MarginLayoutParams params, CardCommonProtos.CardContent cardContent, CardActionListener callback, CardDisplayListener imageLoader)
	{
		super(context);

		this.context = context;
		this.cardContent = cardContent;
		this.position = position;
		this.imageLoader = imageLoader;
		this.cardCallback = callback;
		
		// Without static content the view stays empty because no child views are built. The view
		// methods below need a non-null content at construction.
		if(cardContent == null)
		{
			return;
		}
		
		if (params != null)
		{
			setLayoutParams(params);
		}
		else
		{
			// The default layout is full width, with height wrapping the content and a 15dp gap
			// above the card.
			MarginLayoutParams param_main = new MarginLayoutParams(LayoutParams.MATCH_PARENT,
			        LayoutParams.WRAP_CONTENT);
			param_main.setMargins(0, NumberUtils.dipToPx(context, 15), 0, 0);
			setLayoutParams(param_main);
		}
		
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);
		// 16dp on each side, 32dp in total, which the long-text row width in createDetailLayout
		// takes into account.
		setPadding(NumberUtils.dipToPx(context, 16), 0, NumberUtils.dipToPx(context, 16), 0);

		headerView = new CardTitleBar(this.context, this);
		
		bannerLayout = createBannerLayout(this.context);
		
		textLayout = createTextLayout(this.context);
		
		detailLayout = createDetailLayout(this.context);
		
		footerView = new AppCardFooter(this.context, this);
		
		// The order of adding sets the vertical stacking. Both text rows start hidden, so a new
		// card shows only header, banner and footer.
		addView(headerView);
		addView(bannerLayout);
		addView(textLayout);
		addView(detailLayout);
		addView(footerView);
	}
	
	/**
	 * 横幅或图片广告布局
	 */
	private View createBannerLayout(Context context)
	{
		// A 55dp tall strip where the banner fills the area and the 30dp logo sits centred on it.
		RelativeLayout bannerLayout = new RelativeLayout(context);
		LayoutParams param_adv = new LayoutParams(LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context,55));
		bannerLayout.setLayoutParams(param_adv);
		
		//-----------------------
		
		bannerImage = new ImageView(context);    
		LayoutParams param_adv_img = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bannerImage.setLayoutParams(param_adv_img);
		bannerImage.setBackgroundColor(0xfff0f0f0);
		// FIT_XY stretches any image to the strip, ignoring its aspect ratio.
		bannerImage.setScaleType(ScaleType.FIT_XY);
		
		logoImage = new ImageView(context);
		RelativeLayout.LayoutParams param_adv_img2 = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context,30), NumberUtils.dipToPx(context,30));
		param_adv_img2.addRule(RelativeLayout.CENTER_IN_PARENT);
		logoImage.setLayoutParams(param_adv_img2);
		logoImage.setBackgroundResource(R.drawable.def_logo);
		
		//------------------------
		
		bannerImage.setOnClickListener(new BannerClickListener(this));
		
		// The logo is added second so it draws over the banner.
		bannerLayout.addView(bannerImage);
		bannerLayout.addView(logoImage);
		
		return bannerLayout;
	}
	
	/**
	 * 文本广告布局
	 */
	private View createTextLayout(Context context)
	{
		// Short-text row: a 60dp app icon, then a column with a one-line title and up to two
		// description lines. The row and the icon each get their own listener, so taps on the icon
		// reach the icon listener.
		LinearLayout textLayout = new LinearLayout(context);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		textLayout.setLayoutParams(param);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		textLayout.setOnClickListener(new ContainerClickListener(this));
		
		//-------------------------------
		
		appIcon = new ImageView(context);
		LayoutParams param_app_icon = new LayoutParams(NumberUtils.dipToPx(context,60),
		        NumberUtils.dipToPx(context,60));
		appIcon.setLayoutParams(param_app_icon);
		appIcon.setScaleType(ScaleType.FIT_XY);
		
		appIcon.setOnClickListener(new IconClickListener(this));
		
		textLayout.addView(appIcon);
		
		// ---------------文字信息----------------------------
		LinearLayout textContainer = new LinearLayout(context);

		LayoutParams param_text_container = new LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
		param_text_container.gravity = Gravity.CENTER_VERTICAL;
		textContainer.setLayoutParams(param_text_container);
		// 13dp gap between the icon and the text column.
		textContainer.setPadding(NumberUtils.dipToPx(context,13), 0, 0, 0);
		textContainer.setOrientation(LinearLayout.VERTICAL);

		titleText = new TextView(context);

		LayoutParams param_title = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleText.setLayoutParams(param_title);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setTextColor(Color.parseColor("#333333"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleText.setGravity(Gravity.CENTER_VERTICAL);

		textContainer.addView(titleText);
		
		descText = new TextView(context);
		
		LayoutParams param_desc = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param_desc.topMargin = NumberUtils.dipToPx(context,8);
		descText.setPadding(0, 0, NumberUtils.dipToPx(context,24), 0);
		descText.setLayoutParams(param_desc);
		descText.setEllipsize(TruncateAt.END);
		// The description wraps to at most two lines and ends with an ellipsis.
		descText.setMaxLines(2);
		descText.setLineSpacing(NumberUtils.dipToPx(context,1), 1f);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		descText.setTextColor(Color.parseColor("#ADADAD"));
		
		textContainer.addView(descText);
		
		textLayout.addView(textContainer);
		
		// Stays hidden until onImageLoaded picks this row for an entity with a hash.
		textLayout.setVisibility(View.GONE);
		
		return textLayout;
	}
	
	/**
	 * 长文本广告布局
	 */
	private View createDetailLayout(Context context)
	{
		// Long-text row: bordered text on the left and an 80x60dp image on the right. The row uses
		// the title listener and the image uses its own.
		LinearLayout detailLayout = new LinearLayout(context);
		LayoutParams param_ordinary = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		param_ordinary.gravity = Gravity.CENTER_VERTICAL;
		detailLayout.setLayoutParams(param_ordinary);
		detailLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		detailLayout.setOnClickListener(new TitleClickListener(this));

		detailText = new BorderTextView(context);
		// The text width is the screen width minus 120dp. After the card's 32dp side padding and
		// the 80dp image, 8dp remains: a 360dp screen gives 240dp of text, and 240 + 80 + 32 =
		// 352dp.
		LayoutParams param_ordinary_text = new LayoutParams(DeviceUtils.getScreenWidth(this.context) - NumberUtils.dipToPx(context,120), 
				NumberUtils.dipToPx(context,60));
		// 30dp of right padding keeps the text away from the image, with 8dp above and below
		// inside the 60dp height.
		detailText.setPadding(0, NumberUtils.dipToPx(context,8), NumberUtils.dipToPx(context,30), NumberUtils.dipToPx(context,8));
		detailText.setLayoutParams(param_ordinary_text);
		detailText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		detailText.setSingleLine(false);
		detailText.setMaxLines(2);
		// valueOf("END") yields the same constant as TruncateAt.END.
		detailText.setEllipsize(TruncateAt.valueOf("END"));
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		detailText.setLineSpacing(NumberUtils.dipToPx(context,1), 1f);
		detailText.setTextColor(0xff333333);
		
		detailLayout.addView(detailText);

		detailImage = new ImageView(context);
		LayoutParams param_ordinary_img = new LayoutParams(NumberUtils.dipToPx(context,80), NumberUtils.dipToPx(context,60));

		detailImage.setLayoutParams(param_ordinary_img);
		detailImage.setScaleType(ScaleType.FIT_XY);
		
		detailImage.setOnClickListener(new DetailImageClickListener(this));

		detailLayout.addView(detailImage);

		//----------------

		detailLayout.setVisibility(View.GONE);

		// Starts hidden; onImageLoaded shows it when the entity has no hash.
		return detailLayout;
	}

	@Override
	public void onShow()
	{
		if (DebugLog.isEnabled())
		{
			DebugLog.log("CardNineView", "onShow()");
		}

		// Re-runs the update with whatever entity is stored. That entity is null on first show and
		// after showDefaultCard clears it, so the default card appears until updateCardData is
		// called with data.
		updateCardData(cardData);
	}

	@Override
	public void onRecycle()
	{
		if (DebugLog.isEnabled())
		{
			DebugLog.log("CardNineView", "onRecycle()");
		}

		// Drops the loaded bitmaps from both text rows, while the banner keeps its drawable
		// resource.
		appIcon.setImageBitmap(null);
		detailImage.setImageBitmap(null);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * 待卡片数据更新完成后，更新卡片内容并显示
	 * @param cardData
	 */
	public void updateCardData(AppDetail cardData)
	{
		if (DebugLog.isEnabled())
		{
			DebugLog.log("CardNineView", "updateCardDataSuccess()");
		}

		// The merge happens before the entity is stored, so the content reflects the new entity.
		// The listeners read both fields afterwards.
		this.cardContent = CardDataUtils.mergeEntity(this.cardContent, cardData);
		this.cardData = cardData;

		// A null entity or null merged content falls back to the default banner.
		if (cardData == null || cardContent == null)
		{
			showDefaultCard();
			
			return;
		}
		
		// A nonzero score also takes the default card, so only a score of 0 goes on to load an
		// image.
		if(this.cardData.getScore() != 0)
		{
			showDefaultCard();
			
			return;
		}
		
		List<String> tag_list = cardData.getTags();
		if(tag_list != null && tag_list.size() > 0)
		{
			// The first tag is the image address and also the download id. onImageLoaded compares
			// that id with imageUrl to drop replies to an older request.
			imageUrl = tag_list.get(0);
			
			if(!TextUtils.isEmpty(imageUrl))
			{
				imageUrl = imageUrl.trim();
				imageLoader.onDownload(imageUrl, imageUrl, this);
				
				// Start time for the d_cost value reported on success.
				requestStartTime = System.currentTimeMillis();
				
				return;
			}
		}
		
		// An empty tag list or an empty first tag leads to the default card.
		showDefaultCard();
	}
	
	public void showDefaultCard()
	{
		// Shows the bundled banner without the centred logo.
		logoImage.setVisibility(View.GONE);
		bannerImage.setImageResource(R.drawable.banner_app);
		
		// Clearing the entity sends later clicks down the item-action branch with the empty item
		// created below, and makes onImageLoaded ignore late images.
		this.cardData = null;
		headerView.setTitle(context.getString(R.string.setting_particular_recommend));
		
		cardItem = CardDataUtils.createEmptyItem();
		
		// Logged as a failed image load, with the current network label, on every path that
		// reaches here.
		TreeMap<String,String> stats = new TreeMap<String,String>();
		stats.put(OPCODE, OPCODE_LOAD_IMAGE);
		stats.put(RESULT_DISPLAY, RESULT_FAIL);
		stats.put(TYPE_DISPLAY, TYPE_NATIVE);
		stats.put(RESULT_NETWORK, NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(this.context)));
		stats.put(SCENE, SCENE_SKIN);
		
		reportStats(stats);

	}
	
	/**
	 * 添加统计
	 * @param statsListener
	 */
	public void setStatsListener(ExternalAssistManager statsListener)
	{
		this.statsListener = statsListener;
	}
	
	/**
	 * 记录统计日志
	 */
	void reportStats(Map map)
	{
		// Stats are dropped silently unless both the manager and its logger exist.
		if(this.statsListener == null)
		{
			return;
		}
		
		LogSink logSink = this.statsListener.getLogger();
		
		if(logSink == null)
		{
			return;
		}
		
		// Records the map with type 1 and then closes the sink, so each call gets the logger again
		// and closes it after a single record.
		logSink.recordMap(1, map);
		logSink.close();
	}

	/**
	 * 关闭卡片
	 */
	@Override
	public void onCardClose()
	{
		// Logs the close, detaches the card, then passes the content's layout to onUrlAction.
		TreeMap<String,String> stats = new TreeMap<String,String>();
		stats.put(OPCODE, OPCODE_CLICK_TO_MARKET);
		stats.put(TYPE_DISPLAY, TYPE_NATIVE);
		stats.put(SCENE, SCENE_SKIN);
		reportStats(stats);
		
		// Removal happens only while attached, so a repeated close only logs and calls back again.
		if (this.getParent() != null)
		{
			((ViewGroup)this.getParent()).removeView(this);
		}

		if (cardCallback != null && cardContent != null)
		{
			cardContent.getCardId();
			cardContent.getBiz();
			cardCallback.onUrlAction(cardContent.getLayout());
		}
	}
	
	/**
	 * 卡片条目点击
	 */
	@Override
	public void onCardShow()
	{
		// The callback hears about the display only when entity and content are both present, and
		// it receives the first item. The stat below is recorded in every case.
		if (cardCallback != null && cardData != null && cardContent != null)
		{
			imageLoader.onItemShow(cardData);
			
			cardContent.getCardId();
			cardCallback.onItemAction(position, cardContent.getBiz(), cardContent.getLayout(),
			        cardContent.getItems(0));
		}
		
		TreeMap<String,String> stats = new TreeMap<String,String>();
		stats.put(OPCODE, OPCODE_CLICK_TO_PAGE);
		stats.put(TYPE_DISPLAY, TYPE_NATIVE);
		stats.put(SCENE, SCENE_SKIN);
		reportStats(stats);
	}
	
	/**
	 * 卡片点击
	 */
	@Override
	public void onCardClick()
	{
		TreeMap<String,String> stats = new TreeMap<String,String>();
		stats.put(OPCODE, OPCODE_CLICK_TO_PAGE);
		stats.put(TYPE_DISPLAY, TYPE_NATIVE);
		stats.put(SCENE, SCENE_SKIN);
		reportStats(stats);
		
		// Same dispatch as the listener classes, using code "L009" on the item path.
		if (cardCallback != null)
		{
			if(cardData != null)
			{
				cardCallback.onEntityAction(cardData, this.cardContent.getLayout(), position);
			}
			else if(cardContent != null)
			{
				cardCallback.onItemActionAt(position, "app", "L009", cardItem, 0);
			}
		}
	}

	/**
	 * 图片加载完成回掉接口
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap, String id)
	{
		// destroyed comes from the base view, so late images for a destroyed card are ignored.
		if (destroyed)
		{
			return;
		}

		if (DebugLog.isEnabled())
		{
			DebugLog.log("CardNineView", "imageLoadFinished mImageUrl=" + imageUrl + " id=" + id);
		}

		// Only the reply for the current imageUrl counts, and only while an entity is stored. An
		// older request's id, or a card already reset to default, is skipped.
		if (TextUtils.isEmpty(id) || !id.equals(imageUrl) || cardData == null)
		{
			return;
		}

		if (bitmap != null)
		{
			if (DebugLog.isEnabled())
			{
				DebugLog.log("CardNineView", "imageLoadFinished image != null");
			}

			// A loaded image replaces the banner with one of the two text rows.
			bannerLayout.setVisibility(View.GONE);

			// An entity hash selects the short-text row. The icon shows the image, the title and
			// description take getIconUrl and getPackageName, the header title is cleared and the
			// download button is shown.
			if (cardData != null && !TextUtils.isEmpty(cardData.getHash()))
			{
				textLayout.setVisibility(View.VISIBLE);

				headerView.setTitle("");
				titleText.setText(cardData.getIconUrl());
				descText.setText(cardData.getPackageName());
				footerView.showDownloadButton();

				appIcon.setImageBitmap(bitmap);
				appIcon.setVisibility(View.VISIBLE);
				
			}
			else
			{
				// Without a hash the long-text row is used. The same two values go to the header
				// and the bordered text, and the download button is hidden.
				detailLayout.setVisibility(View.VISIBLE);
				
				headerView.setTitle(cardData.getIconUrl());
				detailText.setText(cardData.getPackageName());
				footerView.hideDownloadButton();
				
				detailImage.setImageBitmap(bitmap);
				detailImage.setVisibility(View.VISIBLE);
			}
			
			TreeMap<String,String> stats = new TreeMap<String,String>();
			stats.put(OPCODE, OPCODE_LOAD_IMAGE);
			stats.put(RESULT_DISPLAY, RESULT_SUCCESS);
			stats.put(TYPE_DISPLAY, TYPE_NATIVE);
			stats.put(RESULT_NETWORK, NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(this.context)));
			// Elapsed milliseconds since the request: a request started at 1000 and loaded at 1350
			// gives "350".
			stats.put(RESULT_TIME, String.valueOf(System.currentTimeMillis() - requestStartTime));
			stats.put(SCENE, SCENE_SKIN);
			
			reportStats(stats);
			
			// Reached only after an image has been placed in one of the rows.
			imageLoader.onLayoutAction(cardData);
		}
		else
		{
			// A null bitmap counts as a failure.
			showDefaultCard();
		}
	}
	
	/**
	 * 图片加载发生错误回掉借口
	 * 请注意：被加载的View可能已经回收不显示了，请注意图片加载失败后页面的未知行为
	 */
	@Override
	public void onImageError(String id)
	{
		// Errors fall back to the default card unless the view is destroyed. Unlike onImageLoaded,
		// the id is not compared with imageUrl.
		if (!destroyed)
		{
			showDefaultCard();
		}
	}
}
