/*
 * Carousel card that shows one 55dp banner for an app entry. The banner is either a downloaded
 * image or, for card type 1 with entity score 2, HTML in a WebView. The constructor builds the
 * banner layers and listeners; bindEntity, called from onShow, merges the AppDetail into the card
 * content and starts the load, and onImageLoaded or CardWebViewClient completes it. Missing data
 * or a rejected image goes through resetCard, which shows the placeholder banner. Every stat goes
 * through logStat, so setStatLogger must be called before the card is shown or touched.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * 单图的头版样式
 */
public final class CardTwoView extends BaseCardView implements ImageCallback {

    /**
     * Touch coordinates written by CardTouchListener on down and up.
     */
    int downX, downY, upX, upY;
    /**
     * Card index passed back in listener callbacks.
     */
    int position = -1;
    Context context;

    ImageView logoImage, bannerImage;
    private ImageView closeButton;
    private WebView webView;

    private ExternalAssistManager statLogger;
    /**
     * Start time of the current image download, used for the d_cost value in the success stat.
     */
    private long lastLoadTime;
    private CardDisplayListener imageLoader;
    CardActionListener listener;

    /**
     * AppDetail last bound by bindEntity, or null after resetCard. The click handlers use it to
     * choose between onEntityAction and the fallback item action.
     */
    AppDetail bannerEntity;
    int cardType;
    CardCommonProtos.CardContent cardContent;

    public CardTwoView(int cardType, int position, Context context, ViewGroup.MarginLayoutParams lp,
                       CardCommonProtos.CardContent content, CardActionListener listener, CardDisplayListener imageLoader) {
        super(context);

        this.cardType = cardType;
        this.position = position;
        this.cardContent = content;
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.context = context;

        // Default card style
        if (lp != null) {
            setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(0, NumberUtils.dipToPx(context, 15), 0, 0);

            setLayoutParams(lp2);
        }

        int padding = NumberUtils.dipToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        // Banner
        RelativeLayout bannerLayout = new RelativeLayout(context);
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 55)));

        boolean failed = false;
        // Card type 1 can show its banner as HTML in a WebView
        if (this.cardType == 1) {
            // Constructing a WebView can throw. Catching Error as well covers failures that are
            // not exceptions, and either sets failed so the card falls back to the image banner.
            try {
                webView = new WebView(context);
                webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.setWebViewClient(new CardWebViewClient(this));

                if (webView.getSettings() != null) {
                    webView.getSettings().setJavaScriptEnabled(true);
                }

                bannerLayout.addView(webView);
            } catch (Exception e) {
                failed = true;
            } catch (Error ignored) {
                failed = true;
            }
        }

        bannerImage = new ImageView(context);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerImage.setLayoutParams(lp2);
        bannerImage.setBackgroundColor(Color.parseColor("#f0f0f0"));
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

        logoImage = new ImageView(context);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 30), NumberUtils.dipToPx(context, 30));
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        logoImage.setLayoutParams(lp3);
        logoImage.setBackgroundResource(R.drawable.def_logo);

        closeButton = new ImageView(context);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 25), NumberUtils.dipToPx(context, 15));
        lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(lp5);
        closeButton.setBackgroundResource(R.drawable.card_close);

        ImageView downloadButton = new ImageView(context);
        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(context, 33), NumberUtils.dipToPx(context, 20));
        lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        downloadButton.setLayoutParams(lp6);
        downloadButton.setBackgroundResource(R.drawable.card_extension_ic);

        // Children are stacked in add order, so the banner image covers the WebView added earlier
        // until CardWebViewClient hides it after a page finishes.
        bannerLayout.addView(bannerImage);
        bannerLayout.addView(logoImage);
        bannerLayout.addView(closeButton);
        bannerLayout.addView(downloadButton);

        addView(bannerLayout);

        // resetCard touches logoImage and bannerImage, so it can only run here, after both exist,
        // and not inside the catch.
        if (failed) {
            // WebView could not be created, fall back to the default banner
            resetCard();
        }

        bannerImage.setOnTouchListener(new CardTouchListener(this));

        bannerImage.setOnClickListener(new CardClickListener(this));

        closeButton.setOnClickListener(new CardCloseListener(this));
    }

    public void setStatLogger(ExternalAssistManager statLogger) {
        this.statLogger = statLogger;
    }

    void logStat(Map<String, String> log) {
        // Each call takes a logger, records one map and closes it. statLogger is dereferenced
        // without a check, so it must already be set.
        LogSink logger = statLogger.getLogger();
        if (logger != null) {
            logger.recordMap(1, log);
            logger.close();
        }
    }

    /**
     * Returns the banner to its placeholder state: WebView and logo hidden, banner_app drawn, and
     * no entity. It also sets an empty placeholder item so click handling never sees a null
     * currentItem.
     */
    public void resetCard() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        logoImage.setVisibility(View.GONE);
        bannerImage.setImageResource(R.drawable.banner_app);

        bannerEntity = null;
        currentItem = CardDataUtils.createEmptyItem();
    }

    CardCommonProtos.CardItem currentItem;

    @Override
    public void onShow() {
        // Rebinds the last entity every time the card is shown; if none was bound, this resets the
        // card.
        bindEntity(bannerEntity);
    }

    @Override
    public void onRecycle() {
        // Drops the bitmap so a recycled card stops holding the previous image; the next onShow
        // loads it again.
        bannerImage.setImageBitmap(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void bindEntity(AppDetail entity) {
        // The merged content is stored back, so each call prepends a new item built from the
        // entity and index 0 always reflects the latest bind.
        cardContent = CardDataUtils.mergeEntity(cardContent, entity);
        bannerEntity = entity;

        if (entity == null || cardContent == null || cardContent.getItemsCount() == 0) {
            resetCard();
            return;
        }

        this.currentItem = cardContent.getItems(0);
        if (this.currentItem == null) {
            resetCard();
            return;
        }

        // An entity with a download URL gives imgUrl equal to that URL; with none it gives the
        // summary; with neither it gives "", and the card resets.
        final String imgUrl = currentItem.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            resetCard();
        } else if (cardType == 1) {
            // Score 2 treats imgUrl as an HTML body loaded straight into the WebView. If the
            // WebView was never created, only the layout callback fires and the image banner stays
            // as it is.
            if (entity.getScore() == 2) {
                // WebView mode
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);

                    webView.loadData(imgUrl, "text/html; charset=UTF-8", null);
                    webView.loadDataWithBaseURL(null, imgUrl, "text/html", "utf-8", null);
                }

                imageLoader.onLayoutAction(bannerEntity);
            } else {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }

                // The same string is passed twice, and this view receives the result as the
                // ImageCallback.
                imageLoader.onDownload(imgUrl, imgUrl, this);

                lastLoadTime = System.currentTimeMillis();
            }
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }

            imageLoader.onDownload(imgUrl, imgUrl, this);

            lastLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("CardTwoView", "CardTwo imageLoadFinished");
        }
        if (destroyed) {
            return;
        }
        // A null bitmap, no current item, or a URL that no longer matches currentItem's imgUrl is
        // logged as a failed load and ignored without resetting. A URL mismatch means the card was
        // rebound after this load started.
        if (bitmap == null || currentItem == null || url == null || !url.equals(currentItem.getImgUrl())) {
            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT18002");
            map.put("d_ret", "fail");
            map.put("d_type", "native");
            map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
            map.put("d_scene", "1");
            logStat(map);

            return;
        }
        
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // The target is 90% of the screen width by 30% of that. For example, a screen width of
        // 1080 gives panelWidth 972 and panelHeight 291.6, so the aspect check compares against
        // 972 by 233 (80% of the height, truncated).
        int panelWidth = (int)(DeviceUtils.getScreenWidth(getContext()) * 0.9);
        float panelHeight = panelWidth * 0.3f;
        if (!BitmapUtils.isAspectClose(srcWidth, srcHeight, panelWidth, (int)(panelHeight * 0.8))) {
            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT18002");
            map.put("d_ret", "fail");
            map.put("d_type", "native");
            map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
            map.put("d_scene", "1");
            logStat(map);

            // Image does not fit the banner, reset the card
            resetCard();

            return;
        }

        // On success the image replaces the placeholder and the logo is hidden. A stat with the
        // elapsed time since the download started is then sent, and onLayoutAction is called, the
        // same callback the HTML path uses.
        bannerImage.setImageBitmap(bitmap);
        logoImage.setVisibility(View.GONE);

        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT18002");
        map.put("d_ret", "suc");
        map.put("d_type", "native");
        map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        map.put("d_cost", String.valueOf(System.currentTimeMillis() - lastLoadTime));
        map.put("d_scene", "1");
        logStat(map);

        imageLoader.onLayoutAction(bannerEntity);
    }

    @Override
    public void onImageError(String url) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("CardTwoView", "CardTwo imageLoadFailed");
        }

        // Results arriving after the card is destroyed are dropped without a stat.
        if (destroyed) {
            return;
        }

        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT18002");
        map.put("d_ret", "fail");
        map.put("d_type", "native");
        map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        map.put("d_scene", "1");
        logStat(map);
    }

}
