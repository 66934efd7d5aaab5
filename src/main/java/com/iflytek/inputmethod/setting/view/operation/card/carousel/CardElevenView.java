/*
 * Builds a card with a title bar, a banner area, a hidden row of three images and a footer, then
 * fills it from an app detail. updateCardData checks the detail, starts a four-second timeout on
 * CardElevenHandler and asks the display listener to download three image URLs. Each onImageLoaded
 * adds a bitmap, and the third one sizes the row and shows it. Bad data, an image error, a null
 * bitmap or the timeout all lead to showFailure, which restores a default banner and clears the
 * detail. Shows, clicks and load results are each reported as a string map through sendStats.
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
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CardElevenView extends BaseCardView
        implements ImageCallback
        , com.iflytek.inputmethod.setting.view.operation.card.callback.CardActionListener {
    private static final String TAG = "CardElevenView";
    /**
     * Opcode for image-load results, sent with d_ret set to "suc" or "fail".
     */
    private static final String OP_CODE_DOWNLOAD = "FT18002";
    /**
     * Opcode sent for card display and also for every click, including those from the two click
     * listeners.
     */
    private static final String OP_CODE_SHOW = "FT18003";
    /**
     * Opcode sent when the card is closed.
     */
    private static final String OP_CODE_CLOSE = "FT18004";

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 卡片位置
     */
    int position;
    /**
     * 标题栏
     */
    private CardTitleBar titleView;
    /**
     * Banner容器
     */
    private View bannerContainer;
    /**
     * Banner图片
     */
    private ImageView bannerImage;
    /**
     * logo图片
     */
    private ImageView logoImage;
    /**
     * 图片容器
     */
    private LinearLayout imageRow;
    /**
     * 左侧图片
     */
    private ImageView firstImage;
    /**
     * 左侧布局参数
     */
    private LinearLayout.LayoutParams firstLayoutParams;
    /**
     * 中间图片
     */
    private ImageView secondImage;
    /**
     * 中间布局参数
     */
    private LinearLayout.LayoutParams secondLayoutParams;
    /**
     * 右侧图片
     */
    private ImageView thirdImage;
    /**
     * 右侧布局参数
     */
    private LinearLayout.LayoutParams thirdLayoutParams;
    /**
     * 底部栏
     */
    private AppCardFooter footerView;
    /**
     * 图片缓存
     */
    private List<Bitmap> loadedBitmaps;

    /**
     * 加载超时处理
     */
    private Handler timeoutHandler = new CardElevenHandler(this);
    /**
     * 耗时统计
     */
    private long startTime;
    /**
     * 相关数据
     */
    CardCommonProtos.CardContent cardContent;
    /**
     * App detail behind the current display. It is null before updateCardData and after
     * showFailure, and the click handlers branch on it.
     */
    AppDetail cardData;
    /**
     * Placeholder item created by showFailure and reported on clicks while cardData is null.
     */
    CardCommonProtos.CardItem mItem;
    /**
     * 外部回调
     */
    CardActionListener cardListener;
    /**
     * Receives the download requests, the show event, and the layout event once all three images
     * are in place.
     */
    private CardDisplayListener mDisplayListener;

    /**
     * Builds the whole view tree once, and content arrives later through updateCardData. When
     * params is null, a full-width, wrap-height margin layout with a 15dp top margin is used.
     */
    public CardElevenView(Context context, int pos,
                          ViewGroup.LayoutParams params,
                          CardCommonProtos.CardContent content,
                          CardActionListener cardListener,
                          CardDisplayListener displayListener) {
        super(context);
        this.context = context;
        position = pos;
        cardContent = content;
        this.cardListener = cardListener;
        this.mDisplayListener = displayListener;

        if (params != null) {
            setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, NumberUtils.dipToPx(this.context, 15), 0, 0);
            setLayoutParams(layoutParams);
        }
        // Applies the same 16dp padding on the left and right.
        final int padding = NumberUtils.dipToPx(this.context, 16);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(0xffffffff);

        setOrientation(LinearLayout.VERTICAL);
        // 添加标题部分
        titleView = new CardTitleBar(this.context, this);
        // 添加内容部分
        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Banner布局
        RelativeLayout layout1 = new RelativeLayout(this.context);
        // The banner area is fixed at 55dp tall; the banner image fills it and the 30dp logo sits
        // centred on top.
        layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(this.context, 55)));
        // Banner图片
        bannerImage = new ImageView(this.context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerImage.setLayoutParams(params1);
        bannerImage.setBackgroundColor(0xfff0f0f0);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Logo图片
        logoImage = new ImageView(this.context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(NumberUtils.dipToPx(this.context, 30),
                NumberUtils.dipToPx(this.context, 30));
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoImage.setLayoutParams(params2);
        logoImage.setBackgroundResource(R.drawable.def_logo);

        // 添加布局和绑定监听
        bannerImage.setOnClickListener(new CardElevenLogoClickListener(this));
        layout1.addView(bannerImage);
        layout1.addView(logoImage);
        bannerContainer = layout1;
        contentLayout.addView(bannerContainer);

        // 图片布局
        imageRow = new LinearLayout(this.context);
        imageRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        // The image row stays hidden until all three bitmaps have loaded.
        imageRow.setVisibility(GONE);
        imageRow.setOnClickListener(new CardElevenDetailClickListener(this));
        contentLayout.addView(imageRow);
        // 左侧图片
        firstImage = new ImageView(this.context);
        firstLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each image has weight 1, so the three share the row width equally around the 1px
        // dividers.
        firstLayoutParams.weight = 1;
        firstImage.setLayoutParams(firstLayoutParams);
        firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageRow.addView(firstImage);

        // 距离图片
        LinearLayout interval = new LinearLayout(this.context);
        interval.setBackgroundColor(0xffffffff);
        // Makes a 1px-wide white divider; the same params object is reused for the second divider.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        interval.setLayoutParams(params4);
        imageRow.addView(interval);

        // 中间图片
        secondImage = new ImageView(this.context);
        secondLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        secondLayoutParams.weight = 1;
        secondImage.setLayoutParams(secondLayoutParams);
        secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageRow.addView(secondImage);

        // 距离图片
        LinearLayout interval1 = new LinearLayout(this.context);
        interval1.setBackgroundColor(0xffffffff);
        interval1.setLayoutParams(params4);
        imageRow.addView(interval1);

        // 右侧图片
        thirdImage = new ImageView(this.context);
        thirdLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thirdLayoutParams.weight = 1;
        thirdImage.setLayoutParams(thirdLayoutParams);
        thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageRow.addView(thirdImage);

        // 添加Footer
        footerView = new AppCardFooter(this.context, this);

        // 显示结果
        addView(titleView);
        addView(contentLayout);
        addView(footerView);
    }

    private ExternalAssistManager statsHost;

    /**
     * Supplies the host whose logger sendStats uses; until it is set, stats are dropped.
     */
    public final void setAssistManager(ExternalAssistManager host) {
        this.statsHost = host;
    }

    /**
     * 功能：更新成功
     */
    private void updateImageLoadSuccess(Bitmap bitmap) {
        // Collects bitmaps until three have arrived. Only the third call does the layout, so
        // earlier calls just append.
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateImageLoadSuccess()");
        }
        // Once showFailure has cleared cardData, late bitmaps are dropped here.
        if (cardData != null) {
            if (loadedBitmaps == null) {
                loadedBitmaps = new ArrayList<Bitmap>();
            }
            loadedBitmaps.add(bitmap);
            if (loadedBitmaps.size() == 3) {
                // All three have arrived, so the pending timeout must be cancelled or it would
                // still switch the card to the failure display.
                timeoutHandler.removeMessages(0);
                // 获取图片宽高
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                // 根据容器宽度计算目标图片宽高
                int targetWidth = bannerContainer.getWidth() / 3;
                if (bannerContainer.getWidth() == 0) {
                    // Before layout the container width is 0, so 90% of the screen width is used
                    // instead; a 1080px screen gives 1080*0.9/3 = 324.
                    targetWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9 / 3);
                }
                // Keeps the image's aspect ratio: with a 900px container the target width is 300,
                // and a 400x200 bitmap gives a height of 300*200/400 = 150.
                int targetHeight = (int) (targetWidth * imageHeight * 1.0 / imageWidth);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "updateImageLoadSuccess(), imageWidth is " + imageWidth + ", imageHeight is " + imageHeight + ", targetWidth is " + targetWidth + ", targetHeight is " + targetHeight);
                }
                // 设置Imageview高度和图片
                for (int i = 0; i < loadedBitmaps.size(); i++) {
                    switch (i) {
                        case 0:
                            firstLayoutParams.height = targetHeight;
                            firstImage.setLayoutParams(firstLayoutParams);
                            firstImage.setImageBitmap(loadedBitmaps.get(i));
                            break;
                        case 1:
                            secondLayoutParams.height = targetHeight;
                            secondImage.setLayoutParams(secondLayoutParams);
                            secondImage.setImageBitmap(loadedBitmaps.get(i));
                            break;
                        case 2:
                            thirdLayoutParams.height = targetHeight;
                            thirdImage.setLayoutParams(thirdLayoutParams);
                            thirdImage.setImageBitmap(loadedBitmaps.get(i));
                            break;
                    }
                }
                // 显示图片容器
                imageRow.setVisibility(VISIBLE);
                // The image row replaces the banner, and showFailure reverses this swap.
                bannerContainer.setVisibility(GONE);
                titleView.setTitle(cardData.getIconUrl());
                // 显示立即下载
                if (!TextUtils.isEmpty(cardData.getHash())) {
                    footerView.showDownloadButton();
                }
                // 统计
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("opcode", OP_CODE_DOWNLOAD);
                treeMap.put("d_ret", "suc");
                treeMap.put("d_type", "native");
                treeMap.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
                // The cost is the time since updateCardData started the downloads.
                treeMap.put("d_cost", String.valueOf((System.currentTimeMillis() - startTime)));
                treeMap.put("d_scene", "1");
                sendStats(treeMap);
                // 事件回调
                mDisplayListener.onLayoutAction(cardData);
            }
        }
    }

    /**
     * 功能：更新成功
     */
    public final void updateCardData(AppDetail data) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateCardDataSuccess()");
        }
        // The content is merged with the new detail, and the detail is stored, before any check
        // runs.
        cardContent = CardDataUtils.mergeEntity(cardContent, data);
        cardData = data;
        if (cardData != null && cardContent != null) {
            cardContent = CardDataUtils.mergeEntity(cardContent, data);
            cardData = data;
            // Images load only when the score is 0 and there are exactly three tags; anything else
            // goes straight to failure.
            if (cardData.getScore() == 0) {
                List<String> urls = cardData.getTags();
                if (urls != null && urls.size() == 3) {
                    // startTime feeds d_cost in the success stats.
                    startTime = System.currentTimeMillis();
                    // 启动加载超时定时器
                    timeoutHandler.sendEmptyMessageDelayed(0, 4 * 1000);
                    for (String url : urls) {
                        // A blank entry aborts the whole load at once. Requests already issued for
                        // earlier entries stay outstanding, but their results are dropped because
                        // cardData is then null.
                        url = url.trim();
                        if (!TextUtils.isEmpty(url)) {
                            mDisplayListener.onDownload(url, url, this);
                        } else {
                            timeoutHandler.removeMessages(0);
                            showFailure();
                            return;
                        }
                    }
                } else {
                    showFailure();
                }
            } else {
                showFailure();
            }
        } else {
            showFailure();
        }
    }

    /**
     * 功能：更新失败
     */
    public final void showFailure() {
        // Reached from bad data, a blank URL, a null bitmap, an image error and the timeout.
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateCardDataFailure()");
        }
        // 失败默认数据结构
        logoImage.setVisibility(GONE);
        imageRow.setVisibility(GONE);
        bannerContainer.setVisibility(VISIBLE);
        bannerImage.setImageResource(R.drawable.banner_app);
        titleView.setTitle(context.getString(R.string.setting_particular_recommend));
        // Clearing cardData turns later image callbacks into no-ops and sends clicks down the
        // placeholder-item branch.
        cardData = null;
        // Dropping the list discards any partly loaded set, so a later load counts from zero.
        loadedBitmaps = null;
        mItem = CardDataUtils.createEmptyItem();
        // 统计
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("opcode", OP_CODE_DOWNLOAD);
        treeMap.put("d_ret", "fail");
        treeMap.put("d_type", "native");
        treeMap.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        treeMap.put("d_scene", "1");
        sendStats(treeMap);
    }

    void sendStats(Map<String, String> st) {
        // Both the host and its logger must be present, or the event is silently dropped. Each
        // event is flushed right after it is recorded.
        if (statsHost != null) {
            LogSink sink = statsHost.getLogger();
            if (sink != null) {
                sink.recordMap(1, st);
                sink.flush();
            }
        }
    }

    @Override
    public final void onCardClose() {
        // 统计
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("opcode", OP_CODE_CLOSE);
        treeMap.put("d_type", "native");
        treeMap.put("d_scene", "1");
        sendStats(treeMap);
        // 内部移除
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // 回调通知
        if (cardListener != null && cardContent != null) {
            CardActionListener listener = cardListener;
            cardContent.getCardId();
            cardContent.getBiz();
            // Only the layout string is passed to onUrlAction.
            listener.onUrlAction(cardContent.getLayout());
        }
    }

    @Override
    public final void onCardShow() {
        // 事件回调
        if (cardListener != null && cardData != null && cardContent != null) {
            mDisplayListener.onItemShow(cardData);
            CardActionListener listener = cardListener;
            int pos = position;
            cardContent.getCardId();
            // getItems(0) needs the content to hold at least one item.
            listener.onItemAction(pos,
                    cardContent.getBiz(),
                    cardContent.getLayout(),
                    cardContent.getItems(0));
        }
        // 统计
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("opcode", OP_CODE_SHOW);
        treeMap.put("d_type", "native");
        treeMap.put("d_scene", "1");
        sendStats(treeMap);
    }

    @Override
    public final void onShow() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onShow()");
        }
        // Clearing the list before reloading stops old and new bitmaps from adding up to the count
        // of three.
        if (loadedBitmaps != null) {
            loadedBitmaps.clear();
        }
        // Reloads from the held detail. After a failure cardData is null, so this shows failure
        // again.
        updateCardData(cardData);
    }

    @Override
    public final void onRecycle() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onRecycle()");
        }
        // Only the three row images are cleared; the banner and the row's visibility stay as they
        // were.
        firstImage.setImageBitmap(null);
        secondImage.setImageBitmap(null);
        thirdImage.setImageBitmap(null);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cancels the pending timeout so it cannot fire on a detached view; the handler is then
        // dropped.
        timeoutHandler.removeMessages(0);
        loadedBitmaps = null;
        timeoutHandler = null;
    }

    @Override
    public final void onCardClick() {
        // 统计
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // Uses the same opcode and branching as CardElevenLogoClickListener.
        treeMap.put("opcode", OP_CODE_SHOW);
        treeMap.put("d_type", "native");
        treeMap.put("d_scene", "1");
        sendStats(treeMap);
        // 回调通知
        if (cardListener != null) {
            if (cardData != null) {
                cardListener.onEntityAction(cardData, cardContent.getLayout(), position);
            } else {
                if (cardContent != null) {
                    cardListener.onItemActionAt(position, "app", "L011", mItem, 0);
                }
            }
        }
    }

    @Override
    public final void onImageLoaded(Bitmap image, String id) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "imageLoadFinished image=" + image + " id=" + id);
        }
        // Ignores callbacks for a destroyed card, a blank id, or a cleared cardData.
        if (!destroyed && !TextUtils.isEmpty(id) && cardData != null) {
            List<String> urls = cardData.getTags();
            // The id must exactly match one of the three untrimmed tag strings; any other id is
            // ignored.
            if (urls != null && urls.size() == 3 && urls.contains(id)) {
                if (image != null) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d(TAG, "imageLoadFinished image != null");
                    }
                    updateImageLoadSuccess(image);
                } else {
                    // A null bitmap fails the whole card rather than leaving one slot empty.
                    showFailure();
                }
            }
        }
    }

    @Override
    public final void onImageError(String uri) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "imageLoadFailed(), uri is " + uri);
        }
        // 失败
        if (!destroyed) {
            showFailure();
        }
    }
}
