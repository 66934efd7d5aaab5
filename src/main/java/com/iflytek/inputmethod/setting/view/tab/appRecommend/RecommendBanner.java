/*
 * Builds a swipeable image banner: an IndicatedImageBanner wrapping an HGalleryViewGroup that
 * holds one grey-placeholder ImageView per URL. Each view is registered in viewsByUrl and its
 * image requested from UrlImageLoader with a BannerImageCallback, which later swaps the bitmap
 * into the view found by URL. With zero or one URL a single page is shown, and with more, one page
 * and one indicator dot are created per URL.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.inputmethod.setting.base.gallery.HGalleryViewGroup;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入法推荐在线广告条
 *
 */
public final class RecommendBanner {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 带指示器的广告条
     */
    private IndicatedImageBanner banner;
    /**
     * 横向相册
     */
    private HGalleryViewGroup gallery;
    /**
     * 对应图片条目
     */
    Map<String, ImageView> viewsByUrl;
    /**
     * 指示点组件集合
     */
    private ArrayList<ImageView> indicatorViews;
    /**
     * 指示点的左外间距
     */
    private float indicatorMargin;
    /**
     * 图片加载器
     */
    private UrlImageLoader imageLoader;
    /**
     * 地址
     */
    private String[] imageUrls;
    /**
     * 当前页位置
     */
    private int pageIndex = 0;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param urls
     *            图片路径
     */
    public RecommendBanner(Context context, String[] urls) {
        // urls may be null, and setupBanner runs at once, so every image request starts during
        // construction.
        this.context = context;
        this.imageUrls = urls;
        this.viewsByUrl = new HashMap<String, ImageView>();
        this.indicatorViews = new ArrayList<ImageView>();
        // The DIP_2 dimension comes back in pixels as a float and is truncated to int for each
        // dot's left margin.
        this.indicatorMargin = context.getResources().getDimension(R.dimen.DIP_2);
        imageLoader = new UrlImageLoader(context);
        setupBanner();
    }

    /**
     * 设定广告条
     */
    private void setupBanner() {
        // 焦点布局对象
        banner = new IndicatedImageBanner(context);
        banner.initLayout();
        // 横向滚动组件
        gallery = new HGalleryViewGroup(context);
        // 图片加载结束回调
        ImageCallback callback = new BannerImageCallback(this);
        // A null, empty or single-URL array still gets one placeholder page, so the gallery is
        // never empty; only the single-URL case also requests an image.
        if (this.imageUrls == null || this.imageUrls.length <= 1) {
            ImageView bImage = new ImageView(context);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            bImage.setLayoutParams(param);
            bImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bImage.setImageResource(R.drawable.image_grey);
            gallery.addView(bImage);
            if (this.imageUrls != null && this.imageUrls.length == 1) {
                String url = imageUrls[0];
                if (!viewsByUrl.containsKey(url)) {
                    viewsByUrl.put(url, bImage);
                }
                imageLoader.loadImage(url, url, callback);
            }
        } else {
            for (String url : imageUrls) {
                ImageView mImage = new ImageView(context);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                mImage.setLayoutParams(param);
                mImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mImage.setImageResource(R.drawable.image_grey);
                gallery.addView(mImage);
                // For a URL listed twice only the first view is registered, so the callback fills
                // that page and the later duplicate keeps the grey placeholder, although the image
                // is requested again.
                if (!viewsByUrl.containsKey(url)) {
                    viewsByUrl.put(url, mImage);
                }
                imageLoader.loadImage(url, url, callback);
                // Each page gets a matching indicator dot, kept in indicatorViews in the same
                // order as the pages.
                ImageView imgView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) this.indicatorMargin;
                imgView.setLayoutParams(params);
                imgView.setImageResource(R.drawable.setting_app_recommend_sel_nor);
                indicatorViews.add(imgView);
            }
        }
        banner.setGallery(gallery);
    }

    public View getBanner() {
        return banner;
    }

    public void addGalleryView(View view) {
        // gallery exists from construction on, so this can be called at any time after the
        // constructor.
        gallery.setParentView(view);
    }

    /**
     * 取消加载
     */
    public void cancelLoads() {
        // Clears only the UrlImageLoader cache; viewsByUrl and the pages already built are left as
        // they are.
        imageLoader.clearCache();
    }
}
