/*
 * Turns protobuf card items into banner pages for CardGalleryView. setItems rebuilds the item list
 * and asks the listener to refresh, and the listener then calls getView for each index. Each
 * item's title is the key for its cached view, and it is also the URL handed to the
 * UrlImageLoader. onImageLoaded uses that URL to find the view again and set the bitmap. For type
 * 1 items whose image does not match the 0.3 banner ratio, a rotating fallback banner is shown
 * instead, and a position value is recorded on the item.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.operation.OperationItem;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardRefreshListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardPagerAdapter implements ImageCallback {
    private ArrayList<OperationItem> items;
    private UrlImageLoader imageLoader;
    private Context context;
    /**
     * Views keyed by item title. A key that is already present makes getView return null, so items
     * with duplicate titles produce a single page.
     */
    private Map<String, View> views;
    /**
     * Fallback banners, chosen in turn for type 1 images whose aspect ratio does not match the
     * banner.
     */
    private int[] bannerResIds = {
            R.drawable.banner_expression,
            R.drawable.banner_app,
            R.drawable.banner_game
    };
    /**
     * Counts how many fallbacks have been shown since the last setItems; the value modulo 3 picks
     * the next banner.
     */
    private int rotationIndex = 0;
    CardActionListener clickHandler;
    /**
     * Passed unchanged to the click handler by CardItemClickListener.
     */
    int scene;
    private CardRefreshListener listener;

    public CardPagerAdapter(int scene, Context context) {
        this.context = context;
        views = new HashMap<String, View>();
        imageLoader = new UrlImageLoader(context);
        items = new ArrayList<OperationItem>();
        this.scene = scene;
    }

    public final void setListener(CardRefreshListener listener) {
        this.listener = listener;
    }

    public final void setClickHandler(CardActionListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    public final int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }

        return items.size();
    }

    /**
     * Type 0 always becomes an image page. Type 1 needs ad info, and ad score 2 gives a WebView
     * while score 0 gives an image. Every other combination returns null, which onRefresh skips.
     */
    public final View getView(int index) {
        if (items == null || items.isEmpty() || index >= items.size()) {
            return null;
        }

        OperationItem item = items.get(index);
        int type = item.getType();
        if (type == 0) {
            return createImageView(item);
        } else if (type == 1) {
            AppDetail ad = item.getAdInfo();
            if (ad != null) {
                // 如果是H5
                if (ad.getScore() == 2) {
                    String key = item.getTitle();
                    if (!views.containsKey(key)) {
                        WebView view = new WebView(context);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(params);
                        view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                        WebSettings settings = view.getSettings();
                        settings.setJavaScriptEnabled(true);
                        // The view is cached before loading, so a second request for the same
                        // title returns null. The title string itself is loaded as HTML content.
                        views.put(key, view);

                        // load the LOCAL html
                        view.loadData(key, "text/html; charset=UTF-8", null);
                        return view;
                    }
                }
                // 如果是图片
                else if (ad.getScore() == 0) {
                    return createImageView(item);
                }
            }
        }

        return null;
    }

    /**
     * Each protobuf item becomes an OperationItem built from its image URL and the item itself. A
     * null or empty list leaves zero items, which makes onRefresh show the fallback banner.
     */
    public final void setItems(List<CardCommonProtos.CardItem> pbItems) {
        items.clear();
        OperationItem item = null;
        if (pbItems != null && !pbItems.isEmpty()) {
            for (CardCommonProtos.CardItem info : pbItems) {
                item = new OperationItem(info.getImgUrl(), info);
                items.add(item);
            }
        }
        // The fallback rotation starts again from the first banner after every new item list.
        rotationIndex = 0;

        // The view cache is cleared only here, right before the refresh that rebuilds the views.
        if (listener != null) {
            views.clear();
            listener.onRefresh();
        }
    }

    /**
     * Starts with the holder drawable and a click listener, then requests the image by the title.
     * The bitmap arrives later through onImageLoaded.
     */
    private View createImageView(OperationItem item) {
        String key = item.getTitle();
        if (!views.containsKey(key)) {
            ImageView image = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(R.drawable.banner_holder);
            image.setOnClickListener(new CardItemClickListener(this, item));

            views.put(key, image);
            imageLoader.loadImage(key, key, this);
            return image;
        }

        // Null tells onRefresh that a view for this title has already been built.
        return null;
    }

    /**
     * Called from CardGalleryView.release; empties items and cached views and clears the loader's
     * cache.
     */
    public final void clear() {
        if (items != null) {
            items.clear();
        }
        if (views != null) {
            views.clear();
        }
        imageLoader.clearCache();
    }

    public final OperationItem getItem(int position) {
        if (items == null || items.isEmpty() || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }


    /**
     * Null bitmaps are ignored, so the holder image stays. The first item whose title equals the
     * URL decides how the bitmap is applied.
     */
    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            OperationItem item = null;
            if (items != null && !items.isEmpty()) {
                for (OperationItem temp : items) {
                    if (temp.getTitle().equals(url)) {
                        item = temp;
                        break;
                    }
                }
            }

            if (item != null && item.getType() == 1) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                int screenWidth = ScreenMetrics.getScreenWidth(context);
                // Target ratio matches the gallery height. For example, a 1080 px wide screen
                // gives 1080 x 324, and BitmapUtils.isAspectClose compares the bitmap against
                // that.
                int screenHeight = (int) (screenWidth * 0.3f);
                if (BitmapUtils.isAspectClose(width, height, screenWidth, screenHeight)) {
                    // 比例匹配，则展示该图片
                    if (views != null && !views.isEmpty()) {
                        ImageView view = (ImageView) views.get(url);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    // 比例不匹配，则展示兜底图片
                    if (views != null && !views.isEmpty()) {
                        ImageView view = (ImageView) views.get(url);
                        // For example, rotationIndex 4 gives 4 % 3 = 1, which is banner_app, so
                        // the item's position is set to 4.
                        int index = rotationIndex % bannerResIds.length;
                        view.setImageResource(bannerResIds[index]);
                        if (bannerResIds[index] == R.drawable.banner_expression) {
                            item.setPosition(2);
                        } else if (bannerResIds[index] == R.drawable.banner_app) {
                            item.setPosition(4);
                        } else if (bannerResIds[index] == R.drawable.banner_game) {
                            item.setPosition(3);
                        }
                        rotationIndex++;
                    }
                }
            } else {
                // Covers type 0 items and URLs with no matching item; the bitmap is set only when
                // a cached view exists for the URL.
                if (views != null && !views.isEmpty()) {
                    ImageView view = (ImageView) views.get(url);
                    if (view != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Failed loads leave the holder drawable in place.
     */
    @Override
    public final void onImageError(String url) {
    }
}
