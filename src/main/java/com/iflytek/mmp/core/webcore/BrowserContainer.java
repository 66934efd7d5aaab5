/*
 * Stacks a web view (BrowserCore), a hidden overlay frame used for page transitions and a centred
 * spinner, and receives the web view's page events as a listener on its own core. When a page
 * starts, the spinner shows for an http address that is not in the history, or when a retry is
 * flagged. When a page finishes and the move is between local pages, a map of URL pairs decides
 * between forward and back animations, and a page flip runs in the overlay if a flip duration is
 * set. WebPageAnimationListener handles every animation end, hiding and clearing the overlay and
 * calling back into the page. NativeUI and the animation component are registered with the core by
 * name in init.
 */
package com.iflytek.mmp.core.webcore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.mmp.core.webcore.animation.PageWidget;
import com.iflytek.mmp.core.webcore.animation.WebPageAnimationComponents;
import com.iflytek.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself on its own core in init, so every page event below comes from that core; more
 * listeners can be added through addBrowscoreListener.
 */
public class BrowserContainer extends FrameLayout implements BrowserCoreListener{
    static final String logTag = BrowserContainer.class.getSimpleName();
    BrowserCore browserCore;
    FrameLayout pageContainer;
    Context context;
    WebPageAnimationComponents animationComponents;
    /**
     * Each key is two URLs joined, previous then next. A value of false marks that move as a
     * return, and true or absent marks it as a forward move; the code below only ever stores
     * false.
     */
    private ConcurrentHashMap<String, Boolean> urlTrackMap;
    /**
     * URL of the last finished page, null until the first onPageFinished; it is the "from" half of
     * the next transition key.
     */
    private String currentUrl;
    private WebPageAnimationListener animationListener;
    private PageWidget pageWidget;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * When false, onPageFinished leaves the spinner up, but onReceivedError and onDestroy still
     * hide it.
     */
    private boolean canProgressBarDismiss = true; // 默认情况下，控制progressbar允许消失
    /**
     * Set by the retry action so the next onPageStarted shows the spinner even for a URL already
     * in history; every onPageStarted clears it.
     */
    boolean isRetrying = false;

    public BrowserContainer(Context context) {
        super(context);
        init(context, true);
    }

    /**
     * needSetting is passed straight to the BrowserCore constructor; the one-argument constructor
     * passes true.
     */
    public BrowserContainer(Context context, boolean needSetting) {
        super(context);
        init(context, needSetting);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * 初始化网页容器
     * 容器主要是对下层网页操作
     * @param context
     */
    public void init(Context context, boolean needSetting) {
        // Fills its parent with weight 1, which only has effect when the parent is a LinearLayout.
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
        this.context = context;
        browserCore = new BrowserCore(context, needSetting);
        browserCore.addListener(this);
        pageContainer = new FrameLayout(context);

        // Child order sets drawing order: the web view is at the bottom, the overlay covers it,
        // and the spinner added last is on top.
        addView(browserCore);
        addView(pageContainer);
        pageContainer.setVisibility(View.GONE);

        //创建页面动画组建
        animationComponents = new WebPageAnimationComponents();
        // The same component object is read later for the animation arrays and the flip duration.
        browserCore.registerComponents("WebPageAnimation", animationComponents);

        //创建URl跟踪器
        urlTrackMap = new ConcurrentHashMap<String, Boolean>();
        // One listener instance serves every animation started by this container.
        animationListener = new WebPageAnimationListener(this);

        // Created once and reused; it is added to the overlay only when a flip first runs.
        pageWidget = new PageWidget(context);

        // 注册用于显示进度弹框的组件
        browserCore.registerComponents("NativeUI", new NativeUI(this));

        // 创建进度条
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams margin =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setLayoutParams(margin);
        progressBar.setVisibility(View.GONE);
        try {
            // Replaces the spinner's drawable with one parsed from an XML file in assets; any
            // failure is logged and the default drawable stays.
            XmlResourceParser x = context.getAssets().openXmlResourceParser("assets/progressBar/color_progress_bar.xml");
            Drawable drawable = Drawable.createFromXml(context.getResources(), x);
            progressBar.setIndeterminateDrawable(drawable);
        }catch(Exception e) {
            LogUtil.w(logTag, "parse progressBar drawable file faile", e);
        }

        addView(progressBar);
    }

    /**
     * 添加浏览器的监听器
     * @param listener
     */
    public void addBrowscoreListener(BrowserCoreListener listener) {
        this.browserCore.addListener(listener);
    }

    /**
     * Only hides the spinner; the progressDialog field is not touched.
     */
    public void dismissProgressDialog() {
        progressBar.setVisibility(GONE);
    }

    public BrowserCore getBrowserCore() {
        return this.browserCore;
    }

    public boolean isLoadingError() {
        return browserCore.isLoadingError();
    }

    public void loadUrl(String url) {
        // appUrl is set on the core before the load starts.
        browserCore.appUrl = url;
        browserCore.loadUrl(url);
    }

    @Override
    public void onBefortePageStarted(WebView view, String url) {
    }

    public void onDestroy() {
        // Hides the spinner before the core is destroyed.
        dismissProgressDialog();
        this.browserCore.onDestroy();
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtil.i(logTag, "onDownloadStart, url is " + url);
        // Only logs the URL and returns false for every download.
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(final WebView view, final String nurl) {
        LogUtil.i(logTag, "onPageFinished, nurl is " + nurl + " ,current url is " + currentUrl
        + " ,webview url is " + browserCore.getUrl() + ", canProgressBarDissmiss is " + canProgressBarDismiss);
        if (currentUrl != null && !currentUrl.equals("")
                && !(currentUrl.contains("http") || nurl.contains("http"))) {
            // 本地页面之间，跳转
            Animation inAnimation = null;
            Animation outAnimation = null;
            // Moving from "a" to "b" gives the key "ab" and the reverse key "ba".
            String urlTrack = currentUrl + nurl;
            String reverseUrlTrack = nurl + currentUrl;
            // Trace: for a to b, "ab" is absent, so the move is forward and "ba"=false is stored.
            // For b to a, "ba" is false, so the move is a return. Going a to b again finds "ab"
            // still absent, so it is forward again.
            if (this.urlTrackMap.get(urlTrack) == null
                    || this.urlTrackMap.get(urlTrack) == true) {
                // 非返回
                inAnimation = animationComponents.pageContainerAnimations[0];
                outAnimation = animationComponents.webViewAnimations[0];
                // A duration of -1 turns the flip off; any other value flips in the configured
                // direction for that many units.
                if (animationComponents.pageAnimationDuration != -1) {
                    this.startPageAnimation(animationComponents.pageAnimationLeft,
                            animationComponents.pageAnimationDuration);
                }

                // The reverse key is stored only if absent, so an existing entry is never
                // overwritten.
                if (this.urlTrackMap.get(reverseUrlTrack) == null) {
                    LogUtil.i(logTag, "reverseUrlTrack is null, so add in map");
                    this.urlTrackMap.put(reverseUrlTrack, false);
                }

            } else {
                // 返回
                inAnimation = animationComponents.pageContainerAnimations[1];
                outAnimation = animationComponents.webViewAnimations[1];

                if (animationComponents.pageAnimationDuration != -1) {
                    // A return flips in the opposite direction to a forward move.
                    this.startPageAnimation(!animationComponents.pageAnimationLeft,
                            animationComponents.pageAnimationDuration);
                }
            }

            // Shows the overlay and animates it; the listener's end callback hides the overlay
            // again.
            if (inAnimation != null) {
                pageContainer.setVisibility(View.VISIBLE);
                pageContainer.startAnimation(inAnimation);
                inAnimation.setAnimationListener(animationListener);
            }

            if (outAnimation != null) {
                browserCore.startAnimation(outAnimation);
                outAnimation.setAnimationListener(animationListener);
            }
        }

        // The spinner is hidden only while dismissal is allowed.
        if (canProgressBarDismiss) {
            dismissProgressDialog();
        }

        // Updated after the comparison, so the next finish compares against this page.
        currentUrl = nurl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        LogUtil.i(logTag, "onPageStarted, new url is " + url + " ,current url is " + currentUrl
        + " ,webview url is " + browserCore.getUrl() + ", isRetrying is " + isRetrying);
        // 网络地址不在历史记录中或正在重试时显示loading
        if (url != null && url.contains("http") && (!hasHistoryUrl(url) || isRetrying)) {
            showProgressDialog();
        }
        // Cleared after the check, so one retry affects exactly one page start.
        isRetrying = false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtil.i(logTag, "onProgressChanged, newProgress is " + newProgress);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("loading... "+ newProgress + "%");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // An error always hides the spinner, regardless of canProgressBarDismiss.
        dismissProgressDialog();
    }

    public void removeBrowscoreListener(BrowserCoreListener listener) {
        this.browserCore.removeListener(listener);
    }

    public void setCanProgressBarDismiss(boolean canProgressBarDismiss) {
        this.canProgressBarDismiss = canProgressBarDismiss;
    }

    /**
     * 设置webview的下载回调
     * @param externalDownloader
     */
    public void setExternalDownloader(ExternalDownloader externalDownloader) {
        this.browserCore.setExternalDownloader(externalDownloader);
    }

    public void setIsRetrying(boolean isRetrying) {
        this.isRetrying = isRetrying;
    }

    public void setProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    /**
     * 设置webview的背景颜色
     * @param color
     */
    @SuppressWarnings("deprecation")
    public void setWebViewBackgroundColor(int color) {
        browserCore.setBackgroundColor(color);
    }

    /**
     * 设置webview的layout属性
     * @param width
     * @param height
     */
    public void setWebViewLayoutParams(int width, int height) {
        // Uses FrameLayout params because the core is a child of this FrameLayout.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        browserCore.setLayoutParams(layoutParams);
    }

    public void showProgressDialog() {
        // The context must be an Activity, or this cast throws; while the activity is finishing,
        // the spinner is not shown.
        boolean isActivityFinished = ((Activity) context).isFinishing();
        if (isActivityFinished) {
            LogUtil.w(logTag, "activity isFinishing now, can't show progressDialog");
            return;
        }
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Scans a copy of the back/forward list and returns true on the first exact string match.
     */
    private boolean hasHistoryUrl(String url) {
        WebBackForwardList list = browserCore.copyBackForwardList();
        int size = list.getSize();
        boolean hasHis = false;
        for (int i = 0; i < size; i++) {
            String historyUrl = list.getItemAtIndex(i).getUrl();
            if (historyUrl.equals(url)) {
                hasHis = true;
                break;
            }
        }
        return hasHis;
    }

    /**
     * Shows the overlay and sizes the widget to this container. It then hands the overlay's
     * background image to the widget as the first flip frame and clears that background. Finally
     * it starts a dummy animation on the overlay so the shared listener learns when the flip is
     * over.
     */
    private void startPageAnimation(boolean isLeft, int aniTime) {
        pageContainer.setVisibility(View.VISIBLE);

        pageWidget.setScreen(getWidth(), getHeight());

        ViewGroup parent = pageContainer;
        View child = pageWidget;
        // Checks whether the widget is already a child, because adding a view that already has a
        // parent throws IllegalStateException.
        int count = parent.getChildCount();
        int i = 0;
        boolean isAdd = false;
        while (i < count) {
            if (parent.getChildAt(i) == child) {

                isAdd = true;
                break;
            }
            i++;
        }
        if (!isAdd) {
            pageContainer.addView(pageWidget);
        }

        // The overlay background must already be a BitmapDrawable holding the outgoing page image,
        // or this cast fails.
        Drawable drawable = pageContainer.getBackground();
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap preBitmap = Bitmap.createBitmap(bitmap);

        pageWidget.startAnimationForOnce(isLeft, preBitmap, null, aniTime);

        // Sets the background to colour 0 after its image has been handed to the widget.
        pageContainer.setBackgroundColor(0);
        // 为了能够传递动画到这里，设置动画
        AlphaAnimation aa = new AlphaAnimation(1, 1);
        // Alpha from 1 to 1 changes nothing on screen; it lasts half the flip, so a flip of 2000
        // gives 1000. Its end reaches the listener's overlay branch, which hides and empties the
        // overlay.
        aa.setDuration(aniTime / 2);
        pageContainer.startAnimation(aa);
        aa.setAnimationListener(animationListener);
    }
}
