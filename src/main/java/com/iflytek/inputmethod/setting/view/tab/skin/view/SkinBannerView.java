/*
 * Builds one banner in the skin list, either from a recommended-skin item or from app details
 * bound later. It shows the banner as a rounded picture with a centered logo, or as an HTML
 * snippet in a WebView, with a close button on top in both cases. buildView must run first,
 * because it creates the container that bindBannerInfo and loadHtml add to. Clicks go through
 * handleClickAction, which launches an app, queues a download or opens a page. Both constructors
 * acquire the same ServiceManager slot, and releaseService gives it back.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.operation.card.RoundCornerImageView;
import com.iflytek.inputmethod.smartisan.R;

public final class SkinBannerView extends LinearLayout
{
    /**
     * 句柄.
     */
    Context context;
    /**
     * 主题列表广告.
     */
    NetworkRecommendSkinBannerItem bannerItem;
    /**
     * 基本信息.
     */
    AppDetail bannerInfo;
    /**
     * 活动回调.
     */
    ActivityResultHandler listener;
    /**
     * 图片.
     */
    RoundCornerImageView mainImage;
    /**
     * logo图.
     */
    RoundCornerImageView logoImage;
    /**
     * 关闭监听.
     */
    ActionCallback closeListener;
    /**
     * 使用的app.
     */
    private OperationService bannerListener;
    /**
     * 下载任务.
     */
    private DownloadController downloadTask;
    /**
     * 是否图片加载完成.
     */
    boolean imageLoaded = false;
    /**
     * html加载完成.
     */
    boolean htmlLoaded = false;
    /**
     * 加载开始时间.
     */
    long loadStartTime;
    /**
     * 广告类型(1: 应用信息, 0: 主题列表广告).
     */
    int bannerType;

    /**
     * Created only on the HTML path by loadHtml, so it stays null for picture banners.
     */
    private WebView webView;
    /**
     * 联网管理.
     */
    ExternalAssistManager assistService;

    /**
     * 关闭按钮.
     */
    private ImageView closeButton;
    /**
     * 广告图片布局.
     */
    private RelativeLayout imageContainer;

    /**
     * 构造方法(传入基本环境).
     * @param context 句柄
     * @param bannerListener 标记
     * @param listener 活动回调
     */
    public SkinBannerView(Context context, OperationService bannerListener, ActivityResultHandler listener)
    {
        super(context);
        // This constructor sets type 1 with no bannerInfo yet. buildView called before
        // bindBannerInfo therefore takes the picture branch and loads no image until
        // bindBannerInfo supplies one.
        this.bannerType = 1;
        this.context = context;
        this.bannerListener = bannerListener;
        this.bannerInfo = null;
        this.listener = listener;
        this.assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
    }

    /**
     * 构造方法(传入基本环境).
     * @param context 句柄
     * @param banner 广告信息
     * @param listener 活动回调
     */
    public SkinBannerView(
            Context context, NetworkRecommendSkinBannerItem banner, ActivityResultHandler listener)
    {
        super(context);
        // Type 0 banners take their picture from the item's URL in buildView, and bannerListener
        // stays null for them.
        this.bannerType = 0;
        this.context = context;
        this.bannerItem = banner;
        this.listener = listener;
        this.assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
    }

    /**
     * 按动作类型处理点击.
     * @param actionType 动作类型
     * @param value 动作参数
     */
    void handleClickAction(int actionType, String value)
    {
        // Action 1 launches the app named by value and falls through to opening value as a page
        // only if the launch fails. Actions 2 and 6 queue downloads of types 8 and 18, action 7
        // opens value as a page, and any other code is ignored. For example, (1, value) with no
        // matching installed app ends in startMmpActivity(context, value, true).
        switch (actionType)
        {
            case 1:
                if (AppUtils.launchApp(context, value))
                {
                    return;
                }
                break;
            case 2:
                startDownload(8, value);
                return;
            case 6:
                startDownload(18, value);
                return;
            case 7:
                break;
            default:
                return;
        }
        IntentLauncher.startMmpActivity(context, value, true);
    }

    /**
     * 下载应用.
     * @param path 地址
     */
    void startAppDownload(String path)
    {
        startDownload(8, path);
    }

    /**
     * 标记html界面加载完成.
     * @return true
     */
    boolean markHtmlLoaded()
    {
        htmlLoaded = true;
        return true;
    }

    /**
     * 打开皮肤页面.
     */
    void openSkinPage()
    {
        // Passes one of two page codes to the activity callback, chosen by whether the setting
        // equals 1.
        int pageType = assistService.getIntSetting("110026") == 1 ? 1857 : 10241;
        listener.onActivityResult(pageType, 1, null);
    }

    /**
     * 设置关闭监听.
     * @param closeListener 监听
     */
    public void setCloseListener(ActionCallback closeListener)
    {
        this.closeListener = closeListener;
    }

    /**
     * 标记html界面加载完成.
     * @return true：成功
     */
    public boolean isHtmlLoaded()
    {
        return htmlLoaded;
    }

    /**
     * 创建界面.
     */
    public void buildView()
    {

        this.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageContainer = new RelativeLayout(context);
        LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                NumberUtils.dipToPx(context, 61));
        imageContainer.setLayoutParams(paramsLayout);
        // 创建关闭按钮
        closeButton = new ImageView(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                NumberUtils.dipToPx(context, 20), NumberUtils.dipToPx(context, 20));
        // Pins the 20dp close button to the top-right corner of the 61dp container.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param.rightMargin = 2;
        closeButton.setLayoutParams(param);
        closeButton.setBackgroundResource(R.drawable.card_close);
        closeButton.setOnClickListener(new BannerCloseListener(this));
        // A score of 2 selects the HTML layout. This branch needs bannerInfo to be bound before
        // buildView runs.
        if (bannerType == 1 && bannerInfo != null
                && bannerInfo.getScore() == 2)
        {
            // 单独网页样式
            loadHtml();
            this.addView(imageContainer);
        }
        else
        {
            mainImage = new RoundCornerImageView(context);
            paramsLayout = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            mainImage.setLayoutParams(paramsLayout);
            mainImage.setImageResource(R.drawable.one_click_dewnload_default_bg);
            mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mainImage.setOnClickListener(new ActionClickListener(this));
            imageContainer.addView(mainImage);
            logoImage = new RoundCornerImageView(context);
            param = new RelativeLayout.LayoutParams(
                    NumberUtils.dipToPx(context, 30), NumberUtils.dipToPx(context, 30));
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            logoImage.setLayoutParams(param);
            logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // A 30dp logo placeholder sits centered over the picture; showDefaultImage hides it.
            logoImage.setImageResource(R.drawable.def_logo);
            imageContainer.addView(logoImage);
            // Type 1 with score 0 uses the summary as the image address. Type 1 with any other
            // score, or with no bannerInfo, keeps the default background.
            if (bannerType == 1 && bannerInfo != null
                    && bannerInfo.getScore() == 0)
            {
                loadImage(bannerInfo.getSummary());
            }
            else if (bannerType == 0)
            {
                loadImage(bannerItem.getUrl());
            }
            // Adding the close button after the picture and logo puts it last in the
            // RelativeLayout, so it draws on top.
            imageContainer.addView(closeButton);
            this.addView(imageContainer);
        }
    }

    /**
     * 加载网页.
     */
    private void loadHtml()
    {
        webView = new WebView(context);
        LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                NumberUtils.dipToPx(context, 61));
        webView.setLayoutParams(paramsLayout);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new SkinWebViewClient(this));
        try
        {
            // Any exception while enabling JavaScript is swallowed so that the banner still loads.
            if (webView.getSettings() != null)
            {
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }
        catch (Exception e)
        {
        }
        imageContainer.addView(webView);
        // The download-URL value is passed to the WebView as the HTML data itself, with no base
        // URL. loadStartTime is stamped just before the load begins.
        String url = bannerInfo.getDownloadUrl();
        loadStartTime = System.currentTimeMillis();
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8",null);
        // Removing and re-adding the close button makes it the last child, so it draws above the
        // WebView. removeView has no effect when the button is not yet a child, as on the
        // buildView path.
        imageContainer.removeView(closeButton);
        imageContainer.addView(closeButton);
    }

    /**
     * 绑定数据.
     * @param info 数据
     */
    public void bindBannerInfo(AppDetail info)
    {
        // A null info is ignored. Otherwise, tags in the date field are dispatched first. Then
        // score 2 loads the HTML, and score 0 with a non-empty summary loads the picture; other
        // scores load nothing. All of this needs buildView to have created the container.
        if (info != null)
        {
            bannerInfo = info;
            if (!TextUtils.isEmpty(bannerInfo.getDate()))
            {
                dispatchTags(bannerInfo.getDate());
            }
            if (bannerInfo.getScore() == 2)
            {
                loadHtml();
            }
            else if(bannerInfo.getScore() == 0
                    && !TextUtils.isEmpty(info.getSummary()))
            {
                loadStartTime = System.currentTimeMillis();
                loadImage(info.getSummary());
            }
        }
    }

    /**
     * 显示默认图片.
     */
    public void showDefaultImage()
    {
        // Requires the picture branch of buildView to have run, since mainImage and logoImage are
        // created only there.
        mainImage.setImageResource(R.drawable.one_click_dewnload_default);
        imageLoaded = true;
        logoImage.setVisibility(GONE);
    }

    /**
     * 加载图片.
     * @param url 地址
     */
    private void loadImage(String url)
    {
        ImageLoader.loadBitmap(context,
                url,
                new ImageLoadListener(this));
    }

    /**
     * 触发标记.
     * @param date 标记
     */
    void dispatchTags(String date)
    {
        if (date != null)
        {
            // Splits the string on semicolons and removes each piece from bannerListener by key,
            // so "a;b" removes keys "a" and "b". Only the first constructor sets bannerListener.
            String tags[] = date.split(";");
            if (tags != null)
            {
                for (String tag : tags)
                {
                    bannerListener.removeByKey(tag);
                }
            }
        }
    }

    /**
     * 开始下载.
     * @param type 下载类型
     * @param path 地址
     */
    void startDownload(int type, String path)
    {
        // The download controller is fetched once and reused for every later download.
        if (downloadTask == null)
        {
            downloadTask = this.assistService.getDownloadController();
        }
        // Every task uses the same application title, description and shared download directory,
        // whatever its type.
        downloadTask.addTask(type, context.getString(R.string.downloadType_mmp_application),
                context.getString(R.string.downloadType_mmp_application_desc),
                path, DownloadUtils.getDownloadPath(), 262155);
    }

    /**
     * 解除联网管理的连接.
     */
    public void releaseService()
    {
        // Balances the acquire made in either constructor; call it when the banner is discarded.
        ServiceManager.release(context, 48);
    }
}
