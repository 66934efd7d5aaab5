/*
 * Runs a splash screen that may show a web or bitmap ad before handing off to SplashNavigator. The
 * hand-off needs two flags, visible (set by MSG_SHOW_SPLASH) and loadFinished (set by MSG_LOADED
 * or onClose), and every timer is a message posted to SplashHandler and measured from startTime.
 * onConnected, once both services report in, decides whether to request an ad; the ad callbacks
 * show it and queue MSG_SHOW_OPERATION_AD, which sets finishRequested and lets scheduleDismiss
 * pick the close delay. onDestroy logs unfinished outcomes and releases every service and listener
 * acquired.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.SplashNavigator;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.operation.OperationCardLoader;
import com.iflytek.inputmethod.setting.view.operation.OperationLoadListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * 闪屏广告页面管理类。
 */
public final class SplashView extends BaseExpressionView implements ConnectionListener, SplashAdListener,
        SplashAdCallback, OperationLoadListener {
    private static final String TAG = "SplashView";

    // 消息类型
    static final int MSG_SHOW_SPLASH = 1;
    static final int MSG_SHOW_WEB_AD = 2;
    static final int MSG_SHOW_OPERATION_AD = 3;
    static final int MSG_SHOW_NATIVE_AD = 4;
    static final int MSG_LOADED = 5;

    /**
     * Minimum time in milliseconds after createView before the splash is marked visible, used on
     * disconnect and on an early dismiss.
     */
    private static final int INTERVAL = 1000;
    /**
     * Longest wait in milliseconds; it bounds MSG_SHOW_SPLASH from createView, MSG_LOADED from
     * onConnected and the operation step behind a native ad request.
     */
    static final int MAX_DELAY = 4000;

    ExternalAssistManager configManager;
    private MainServiceClient preferences;

    SplashAdView contentView;
    SplashAdInfo response;
    SplashAdLoader loader;
    private OperationCardLoader operationManager;

    private long startTime;

    /**
     * Milliseconds the bitmap ad stays up before the operation step, taken from the ad's display
     * count; 0 means MAX_DELAY.
     */
    private int delay;
    String[] successUrls;
    private String[] fallbackUrls;

    /**
     * Both loadFinished and visible must be true before showSplash runs; they are written from
     * handler messages and listener callbacks.
     */
    volatile boolean loadFinished;
    /**
     * True while a native ad request is in flight: set on MSG_SHOW_NATIVE_AD, cleared when ad info
     * or a bitmap arrives, and read by onPause and onDestroy.
     */
    volatile boolean showing;
    
    /**
     * Set once the operation step has run; scheduleDismiss does nothing until then.
     */
    boolean finishRequested;
    
    /**
     * When true, scheduleDismiss skips the MAX_DELAY wait and keeps only the INTERVAL minimum.
     */
    private boolean delayDisabled;
    
    volatile boolean visible;
    
    private ActivityResultHandler viewConfig;
    private Intent intent;
    /**
     * Limits the request scheduling in onConnected to the first call that finds both services
     * connected.
     */
    private boolean initialized = false;

    /**
     * 创建{@link SplashView}实例。
     * @param context 上下文对象。
     * @param viewConfig 视图配置工具。
     * @param intent 跳转Intent。
     */
    public SplashView(Context context, ActivityResultHandler viewConfig, Intent intent) {
        super(context);
        this.context = context;
        this.viewConfig = viewConfig;
        this.intent = intent;
        // 广告配置、服务管理器
        configManager = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        preferences = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        // This object listens to both services, so onConnected can be called twice and returns
        // until both report connected.
        configManager.addListener(this);
        
        preferences.addListener(this);
        
        initialized = false;
    }

    /**
     * Field initializers run right after super(context) and before the constructor body, so the
     * handler and this callback exist before any listener is registered.
     */
    private AssistListener networkCallback = new SplashCallback(this);

    Handler handler = new SplashHandler(this);

    /**
     * Runs on MSG_SHOW_SPLASH; if loading has not finished yet, the later MSG_LOADED performs the
     * hand-off instead.
     */
    protected void onContentReady() {
        visible = true;
        if (loadFinished) {
            showSplash();
        }
    }
    
    void showSplash() {
        // Clearing every pending message stops later timers from running the ad steps or calling
        // showSplash again after the hand-off.
        handler.removeCallbacksAndMessages(null);
        SplashNavigator.launch(context, viewConfig, configManager, intent, operationManager);
    }

    void showWebAd() {
        // With autoClose the splash frame is hidden, otherwise it stays shown around the web ad.
        if (contentView != null && response != null) {
            if (response.isAutoClose()) {
                contentView.hideSplash();
            } else {
                contentView.showSplash();
            }
            contentView.showWebAd(response.getAdText(), this);
            loader.prefetchFiles(successUrls);
            
            // Records a successful h5 ad display; the TreeMap keeps the log keys in sorted order.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("opcode", "FT18002");
            params.put("d_ret", "suc");
            params.put("d_type", "h5");
            params.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
            params.put("d_scene", "0");

            LogSink extLog = configManager.getLogger();
            if (null != extLog) {
                extLog.recordMap(1, params);
                extLog.close();
            }
        }
    }

    @Override
    public int getViewType() {
        return 768;
    }

    @Override
    public View createView() {
        // startTime is the base for every elapsed-time check in scheduleDismiss and
        // onDisconnected.
        long now = System.currentTimeMillis();
        startTime = now;
        // Upper bound: the splash is marked visible at most MAX_DELAY after the view is created,
        // even if no service or ad responds.
        handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, MAX_DELAY);
        if (contentView == null) {
            contentView = new SplashAdView(context);
        }
        contentView.initViews();
        return contentView.getRootView();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        // The logger is closed here only while a native ad request is still pending.
        if (showing) {
            LogSink logger = configManager.getLogger();
            if (null != logger) {
                logger.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != loader) {
            loader.cancelRequest();
        }
        if (null != contentView) {
            contentView.release();
        }
        // Not handed off while a native request is pending or before the operation step ran is
        // logged as cancel; handed off by the timers before the operation step ran is logged as
        // timeout.
        if (!isReady() && (showing || !finishRequested)) {
            reportFailure("d_failure", "cancel");
        }
        if (isReady() && !finishRequested) {
            reportFailure("d_failure", "timeout");
        }
        
        // Dropping all pending messages first keeps any timer from touching this view after
        // destruction; listeners and services are then released.
        handler.removeCallbacksAndMessages(null);
        configManager.removeListener(this);
        configManager.removeListener(networkCallback);
        preferences.removeListener(this);
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 16);
    }

    @Override
    public void onResume(Intent intent) {
    }

    /**
     * The hand-off condition; once it holds, the ad callbacks and scheduleDismiss ignore further
     * events.
     */
    private boolean isReady() {
        return loadFinished && visible;
    }

    void scheduleDismiss() {
        if (isReady()) {
            return;
        }
        if (!finishRequested) {
            return;
        }
        // With the delay disabled or MAX_DELAY already passed, only the INTERVAL minimum applies:
        // at 300 ms elapsed MSG_SHOW_SPLASH is posted 700 ms later, at 1,500 ms it is posted at
        // once.
        if ((System.currentTimeMillis() - startTime > MAX_DELAY) || delayDisabled) {
            long delay = System.currentTimeMillis() - startTime;
            if (delay >= INTERVAL) {
                handler.sendEmptyMessage(MSG_SHOW_SPLASH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, INTERVAL - delay);
            }
        } else {
            // Otherwise the rest of MAX_DELAY is waited out: at 1,500 ms elapsed the message comes
            // 2,500 ms later.
            long now = System.currentTimeMillis() - startTime;
            handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, MAX_DELAY - now);
        }
    }
    
    @Override
    public void onAdInfoReady(SplashAdInfo response) {
        // The request has answered, so onPause and onDestroy no longer treat it as pending.
        showing = false;
        if (!isReady()) {
            if (response != null) {
                this.response = response;
                successUrls = response.getImageUrls();
                fallbackUrls = response.getUrlList();
                // The display count is used directly as a delay in milliseconds by showBitmap.
                delay = response.getDisplayCount();
                int subType = NetworkUtils.getNetworkSubtype(context);
                // Ads are only shown on a high-speed network with external storage mounted; every
                // other case, including a null response, a missing link or text, or an unknown ad
                // type, falls through to an immediate operation step.
                if (NetworkTypes.isHighSpeedType(subType) && StorageUtils.isExternalStorageMounted()) {
                    switch (response.getAdType()) {
                    // Type 0 is a bitmap ad whose link is handed to the loader; type 2 is a web ad
                    // posted to the handler.
                    case 0:
                        String url = response.getAdLink();
                        if (url != null) {
                            loader.onCacheReady(url);
                        } else {
                            scheduleFallback(0, 2);
                        }
                        return;
                    
                    case 2:
                        if (response.getAdText() != null) {
                            handler.sendEmptyMessage(MSG_SHOW_WEB_AD);
                        } else {
                            scheduleFallback(0, 2);
                        }
                        return;
                    }
                }
            }
            scheduleFallback(0, 2);
        }
    }
    
    /**
     * Replaces any pending operation step; type travels as arg1 and delay is in milliseconds, 0
     * meaning as soon as the handler gets to it.
     */
    private void scheduleFallback(int delay, int type) {
        handler.removeMessages(MSG_SHOW_OPERATION_AD);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_OPERATION_AD, type, 0), delay);
    }

    @Override
    public void showBitmap(Bitmap bmp) {
        showing = false;
        // Ignored once handed off, so a late bitmap does not reopen the ad.
        if (!isReady()) {
            if (bmp != null) {
                if (contentView != null) {
                    if (response != null) {
                        if (response.isAutoClose()) {
                            contentView.hideSplash();
                            // Auto-close ads are scaled to the full screen size reported by
                            // ScreenMetrics.
                            bmp = BitmapUtils.resizeBitmap(bmp, ScreenMetrics.getScreenWidth(context), ScreenMetrics
                                    .getScreenHeight(context));
                        } else {
                            contentView.showSplash();
                        }
                        contentView.setListener(this);
                    }
                    contentView.showBitmapAd(bmp);
                }
                // With a display count of 0 the ad stays MAX_DELAY, otherwise that many
                // milliseconds; removing MSG_SHOW_SPLASH stops the createView timer from cutting
                // the ad short.
                scheduleFallback(delay == 0 ? MAX_DELAY : delay, MSG_SHOW_NATIVE_AD);
                handler.removeMessages(MSG_SHOW_SPLASH);
                loader.prefetchFiles(successUrls);
            } else {
                // Without a bitmap the fallback list is prefetched and the operation step runs at
                // once.
                loader.prefetchFiles(fallbackUrls);
                scheduleFallback(0, 2);
            }
        }
    }
    
    @Override
    public int getTargetWidth() {
        // Both target sizes are 0 until createView has built contentView.
        return contentView != null ? contentView.getScreenWidth() : 0;
    }
    
    @Override
    public int getTargetHeight() {
        return contentView != null ? contentView.getAvailableHeight() : 0;
    }

    @Override
    public void onConnected() {
        if (DebugLog.isEnabled()) {
            DebugLog.d(TAG, "onConnected");
        }
        // Nothing happens until the second of the two services connects.
        if (!preferences.isConnected() || !configManager.isConnected()) {
            return;
        }
        int width = DeviceUtils.getScreenShortSide(context);
        int height = DeviceUtils.getScreenLongSide(context);
        if (width > 0 && height > 0) {
            preferences.setIntSetting(4132, width);
            preferences.setIntSetting(4133, height);
        }
        
        // These steps run on every call that passes the check above; only the part after the
        // initialized test is limited to once.
        loader = new SplashAdLoader(context, configManager);
        loader.setCallback(this);
        operationManager = (OperationCardLoader) ServiceManager.acquire(context, 34);
        operationManager.setAssistService(configManager);
        operationManager.setMainService(preferences);
        operationManager.setLoadListener(this);
        
        int config = configManager.getIntSetting("110062");
        boolean success = configManager.registerListener(networkCallback, false);
        // MSG_LOADED after MAX_DELAY ensures loadFinished is set even if networkCallback never
        // fires.
        handler.sendEmptyMessageDelayed(MSG_LOADED, MAX_DELAY);
        // 配置未开启且监听注册失败时，不再等待延时
        if (config != 1 && !success) {
            delayDisabled = true;
        } else {
            // Operation cards load only when there is an intent whose back_view extra is not
            // 12288.
            if (intent != null && intent.getIntExtra("back_view", -1) != 12288) {
                operationManager.loadCard();
                if (DebugLog.isEnabled()) {
                    DebugLog.d(TAG, "SplashView requestOperationContent");
                }
            }
        }
        if (initialized) {
            return;
        }
        // 闪屏没有网络连接
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            // Offline, the splash is marked visible after INTERVAL; the hand-off still waits for
            // MSG_LOADED.
            handler.removeMessages(MSG_SHOW_SPLASH);
            handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, INTERVAL);
        } else {
            if (intent != null && intent.getIntExtra("back_view", -1) == 12288) {
                boolean requestSmart = false;
                // Setting 110091 picks the network rule: 0 never, 1 Wi-Fi only, 3 high-speed only,
                // any other value always.
                switch (configManager.getIntSetting("110091")) {
                case 0:
                    break;
                    
                case 1:
                    requestSmart = NetworkUtils.isWifiConnected(context);
                    break;
                    
                case 3:
                    requestSmart = NetworkTypes.isHighSpeedType(NetworkUtils.getNetworkSubtype(context));
                    break;
                    
                default:
                    requestSmart = true;
                    break;
                }
                if (requestSmart && StorageUtils.isExternalStorageMounted()) {
                    int cycle = configManager.getIntSetting("110090");
                    // The cycle is in hours and reset to 1 outside 1 to 24, so cycle * 3600 * 1000
                    // stays at most 86,400,000 and fits in an int; with cycle 6 the time stored in
                    // setting 20516 must be at least 21,600,000 ms old.
                    if (cycle <= 0 || cycle > 24) {
                        cycle = 1;
                    }
                    requestSmart = System.currentTimeMillis()
                            - preferences.getLongSetting(20516)
                            >= cycle * 3600 * 1000
                            && configManager.getIntSetting("110040") != 0;
                } else {
                    requestSmart = false;
                }
                // A request posts the native ad step after 100 ms, backs it with an operation step
                // after MAX_DELAY and stores the request time for the next cycle check.
                if (requestSmart) {
                    scheduleFallback(MAX_DELAY, MSG_SHOW_OPERATION_AD);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_NATIVE_AD, 100L);
                    preferences.setLongSetting(20516, System.currentTimeMillis());
                } else {
                    handler.removeMessages(MSG_SHOW_SPLASH);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, INTERVAL);
                }
            } else {
                int subtype = NetworkUtils.getNetworkSubtype(context);
                boolean success1 = false;
                if (NetworkTypes.isHighSpeedType(subtype) && StorageUtils.isExternalStorageMounted()) {
                    // This path uses a fixed gap of more than 15 minutes (900,000 ms) since
                    // setting 12297 and needs 110040 to be exactly 1.
                    if (System.currentTimeMillis()
                            - preferences.getLongSetting(12297) > 15 * 60 * 1000) {
                        if (configManager.getIntSetting("110040") == 1) {
                            success1 = true;
                        }
                    }
                }
                if (success1) {
                    scheduleFallback(MAX_DELAY, MSG_SHOW_OPERATION_AD);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_NATIVE_AD, 100L);
                    preferences.setLongSetting(12297, System.currentTimeMillis());
                } else {
                    // Without a request the operation step runs at once, which sets
                    // finishRequested and lets scheduleDismiss choose the close timer.
                    scheduleFallback(0, MSG_SHOW_SPLASH);
                }
            }
        }
        initialized = true;
    }
    
    @Override
    public void onDisconnected() {
        if (DebugLog.isEnabled()) {
            DebugLog.d(TAG, "onDisconnected");
        }
        // Keeps the visible mark at least INTERVAL after createView: at 400 ms elapsed it is
        // posted 600 ms later.
        long now = System.currentTimeMillis() - startTime;
        if (now < INTERVAL) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, INTERVAL - now);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_SPLASH);
        }
    }

    // 运营位内容变化时不再等待延时，尝试关闭闪屏
    @Override
    public void onCardContentChanged() {
        delayDisabled = true;
        // Has no effect until the operation step has set finishRequested.
        scheduleDismiss();
    }
    
    @Override
    public void onClose() {
        // Closing the ad forces both hand-off flags so showSplash runs at once.
        visible = true;
        loadFinished = true;
        showSplash();
    }

    @Override
    public void onAdClick(int showTime, String url) {
        if (response != null) {
            String[] urls = response.getExtraList();
            loader.prefetchFiles(urls);
            // showTime 2 is handled as an h5 ad: http and https links open through IntentLauncher,
            // other schemes through ACTION_VIEW, and a launch exception is dropped.
            if (showTime == 2) {
                Map<String, String> params = new TreeMap<String, String>();
                params.put("opcode", "FT18003");
                params.put("d_type", "h5");
                params.put("d_scene", "0");
                LogSink extLog = configManager.getLogger();
                if (null != extLog) {
                    extLog.recordMap(1, params);
                    extLog.close();
                }
                if (!TextUtils.isEmpty(url)) {
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        IntentLauncher.startMmpActivity(context, url, true);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                Map<String, String> params = new TreeMap<String, String>();
                params.put("opcode", "FT18003");
                params.put("d_type", "native");
                params.put("d_scene", "0");

                LogSink extLog = configManager.getLogger();
                if (null != extLog) {
                    extLog.recordMap(1, params);
                    extLog.close();
                }

                // For native ads the link comes from getImageUrl and the action from getShowTime:
                // 1 opens it as a URI with a web fallback, 2 and 6 queue a download, and any other
                // value opens it as a web page below.
                int linkType = response.getShowTime();
                String link = response.getImageUrl();
                boolean handled = false;
                switch (linkType) {
                case 1:
                    // 广告内的链接
                    if (link != null) {
                        if (IntentLauncher.openUri(context, link)) {
                            handled = true;
                        } else {
                            // 内部链接失败，使用正常web连接
                            IntentLauncher.startMmpActivity(context, link, true);
                            handled = true;
                        }
                    }
                    break;
                    
                case 2:
                case 6:
                    // 下载,安装
                    DownloadController downloadService = configManager.getDownloadController();
                    if (null != downloadService) {
                        downloadService.addTask(8, context
                                .getString(R.string.downloadType_mmp_application), context
                                .getString(R.string.downloadType_mmp_application_desc), link, DownloadUtils
                                .getDownloadPath(), 262155);
                    }
                    handled = true;
                    break;

                default:
                    break;
                }

                // 没有明显的跳转动作就用外部链接处理
                if (!handled && link != null) {
                    IntentLauncher.startMmpActivity(context, link, true);
                }
            }

        }
    }
    
    /**
     * Logs a failed splash outcome, adding the given key and reason to the common failure fields.
     */
    private void reportFailure(String key, String reason) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("opcode", "FT18001");
        params.put("d_ret", "fail");
        params.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        params.put("d_scene", "0");
        params.put(key, reason);
        LogSink logger = configManager.getLogger();
        if (null != logger) {
            logger.recordMap(1, params);
        }
    }
}
