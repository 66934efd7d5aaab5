/*
 * Shows the detail page of one recommended app and drives its download, install and open button.
 * The item comes either straight from the launching intent or from a query sent through the
 * external assist service. That query runs once the service is connected, and its result reaches
 * onBasicInfo, which posts message 0 or 1 to RecommendHandler so the wait screen, the reload
 * screen and the detail views are switched on the handler's thread. Download status changes go
 * through updateDownloadState and an installed package through handler message 2, and both end in
 * updateInstallButton. Services acquired in the constructor and the receiver registered in
 * onCreate are released in onDestroy, which also sets destroyed so that late results are dropped.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.AppRecommendItem;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BannerInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendPageInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用推荐
 */
public final class AppRecommendDetailView extends BaseExpressionView implements View.OnClickListener, ConnectionListener, BasicInfoCallback {
    /**
     * Created with Handler's default constructor, so its messages run on the looper of the thread
     * that builds this view; onBasicInfo relies on this to hand results back to that thread.
     */
    Handler handler = new RecommendHandler(this);
    String fromSource;
    ItemInfo recommendInfo;
    ScrollView scrollView;
    LinearLayout managerLayout;
    /**
     * Registered in onCreate for package-added broadcasts and unregistered in onDestroy; onCreate
     * must therefore run before onDestroy.
     */
    protected BroadcastReceiver packageReceiver = new PackageReceiver(this);
    private MainServiceClient mainService;
    private BannerInfo banner;
    private ImageView logoView;
    private ImageView errorImageView;
    private DownloadController downloadManager;
    private RecommendBanner bannerHelper;
    private PackageManager packageManager;
    private TextView nameView;
    private TextView downloadCountView;
    private TextView sizeView;
    LinearLayout waitLayout;
    private TextView waitTextView;
    private ProgressBar waitProgress;
    private Button installButton;
    private RelativeLayout backLayout;
    private LinearLayout bannerContainer;
    private TextView detailsView;
    /**
     * Set when a load is needed but the external service is not connected yet; onConnected then
     * calls requestData, and onDestroy clears it.
     */
    private boolean pendingLoad;
    /**
     * Taken from the intent, it serves two purposes: the query address for the home_page source
     * and the base address of every statistics URL in sendStatistic.
     */
    private String stateUrl;
    private View rootView;
    private ScrollView detailScroll;
    private Intent intent;
    /**
     * Set only in onDestroy; onBasicInfo checks it so a result arriving after the page is gone
     * posts nothing.
     */
    private boolean destroyed = false;
    /**
     * Obtained from the external service in onConnected, or lazily in sendStatistic; requestData
     * and requestRecommend call queryByRange on it.
     */
    private OperationService recommendRequest;
    /**
     * Bound to the download controller in onConnected with task type 8.
     */
    private DownloadObserver downloadListener = new DownloadWatcher(this);
    private ActivityResultHandler listener;
    private ExternalAssistManager externalService;

    /**
     * 功能介绍：数据加载完成后记录浏览并显示详情
     */
    static void onDetailLoaded(AppRecommendDetailView view) {
        // The browse statistic is sent whether or not the wait screen is still showing.
        view.sendStatistic("browse", view.fromSource);
        // The detail views are revealed only when the wait layout is up, that is, when a load was
        // started by showWaiting; otherwise only the statistic is sent.
        if (view.waitLayout.getVisibility() == View.VISIBLE) {
            view.waitLayout.setVisibility(View.GONE);
            view.waitLayout.setClickable(false);
            view.scrollView.setVisibility(View.VISIBLE);
            view.managerLayout.setVisibility(View.VISIBLE);
            view.updateView();
        }
    }

    /**
     * 功能介绍：根据下载任务的状态更新当前应用的状态
     */
    static void updateDownloadState(AppRecommendDetailView view, DownloadObserverInfo downloadInfo) {
        if (downloadInfo != null) {
            int status = downloadInfo.getStatus();
            String url = downloadInfo.getUrl();
            String filePath = downloadInfo.getFilePath();
            // A task event applies only when its URL equals the item's task id, so events for
            // other downloads are ignored, and nothing happens while no item is loaded.
            if (url != null && view.recommendInfo != null && url.equals(view.recommendInfo.getTaskId())) {
                if (TaskStatus.isRunning(status)) {
                    view.recommendInfo.setState(2);
                } else if (TaskStatus.isError(status)) {
                    view.recommendInfo.setState(1);
                    // The file path is kept in the item's name; onClick later reads getName() as
                    // the path of the downloaded file to install.
                    view.recommendInfo.setName(filePath);
                } else if (status == 5) {
                    view.recommendInfo.setState(3);
                } else if (status == 6) {
                    view.recommendInfo.setState(4);
                }
                // Runs for every matching event, including statuses that match none of the
                // branches above, in which case the item state is left as it was.
                view.updateInstallButton();
            }
        }
    }

    public AppRecommendDetailView(Context context, ActivityResultHandler resultHandler) {
        super(context);
        this.listener = resultHandler;
        // Services 48 and 16 are acquired here and released in onDestroy, so every constructed
        // view must be destroyed to balance them; registering as listener is what makes
        // onConnected fire.
        this.externalService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        this.externalService.addListener(this);

        this.mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
    }

    /**
     * 功能介绍：获取页面的类型
     *
     * @return 类型
     */
    @Override
    public final int getPageType() {
        return 7936;
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    /**
     * 功能介绍：打开页面绑定资源
     *
     * @param intent 接收的intent
     */
    @Override
    public final void onCreate(Intent intent) {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.app_recommend_detail,
                null);

        this.packageManager = this.context.getPackageManager();
        this.waitTextView = (TextView) this.rootView.findViewById(R.id.setting_app_recommend_detail_wait_textview);
        this.waitLayout = (LinearLayout) this.rootView.findViewById(R.id.setting_app_recommend_detail_wait_layout);
        this.waitLayout.setOnClickListener(this);
        this.waitProgress = (ProgressBar) this.rootView.findViewById(R.id.setting_app_recommend_detail_wait_progressbar);
        this.errorImageView = (ImageView) this.rootView.findViewById(R.id.setting_app_recommend_detail_load_error_imageview);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.app_recommend_scroll);
        this.managerLayout = (LinearLayout) this.rootView.findViewById(R.id.app_recommend_manager_layout);

        // Uses the same id as scrollView, so both fields refer to the same view; detailScroll is
        // the one handed to the banner gallery.
        this.detailScroll = (ScrollView) this.rootView.findViewById(R.id.app_recommend_scroll);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.app_recommend_logo);
        this.nameView = (TextView) this.rootView.findViewById(R.id.app_recommend_name);
        this.downloadCountView = (TextView) this.rootView.findViewById(R.id.app_recommend_download_counts);
        this.sizeView = (TextView) this.rootView.findViewById(R.id.app_recommend_size);

        this.backLayout = (RelativeLayout) this.rootView.findViewById(R.id.apprecommend_back_re);
        this.backLayout.setOnClickListener(this);

        this.installButton = (Button) this.rootView.findViewById(R.id.app_recommend_install_btn);
        this.installButton.setOnClickListener(this);

        this.bannerContainer = (LinearLayout) this.rootView.findViewById(R.id.app_recommend_detail_banner_container);

        this.detailsView = (TextView) this.rootView.findViewById(R.id.app_recommend_details);

        // Filters package-added broadcasts on the package scheme, so packageReceiver hears about
        // newly installed apps.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addDataScheme("package");
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");

        this.context.registerReceiver(this.packageReceiver, packageFilter);
        // With no intent, or a plain MAIN launch, nothing is loaded and the final updateView does
        // nothing because recommendInfo is still null.
        if (intent != null && !"android.intent.action.MAIN".equals(intent.getAction())) {
            this.stateUrl = (String) intent.getSerializableExtra("App_Recommend_State_Url");
            this.fromSource = (String) intent.getSerializableExtra("App_Recommend_From");
            // The home_page source always goes through the service query; the request is sent now
            // if the service is connected, and otherwise it is deferred to onConnected via
            // pendingLoad.
            if (TextUtils.equals(this.fromSource, "home_page")) {
                showWaiting();
                if (!this.externalService.isConnected()) {
                    this.pendingLoad = true;
                } else {
                    requestData();
                }
            } else {
                // Without a banner the full item summary travels in the intent and is shown at
                // once; with a banner only its id is known, so the details are fetched as in the
                // home_page case.
                this.banner = (BannerInfo) intent.getSerializableExtra("App_Recommend_Banner");
                if (this.banner == null) {
                    this.recommendInfo = (ItemInfo) intent.getSerializableExtra("App_Recommend_Summary");
                    sendStatistic("browse", this.fromSource);
                } else {
                    showWaiting();
                    if (!this.externalService.isConnected()) {
                        this.pendingLoad = true;
                    } else {
                        requestData();
                    }
                }
            }
        }
        // Fills the views only when recommendInfo was set from the intent above; queried items are
        // shown later through onDetailLoaded.
        updateView();
    }

    /**
     * 功能介绍：保存新的intent
     *
     * @param intent 新的intent
     */
    @Override
    public final void onNewIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * 功能介绍：更新视图
     */
    final void updateView() {
        if (this.recommendInfo != null) {
            String[] banners = null;
            if (this.recommendInfo.getScreenshots() != null) {
                // Screenshot URLs arrive as one string separated by semicolons, for example
                // "a.png;b.png" gives two banner images; a null string passes a null array to
                // RecommendBanner.
                banners = this.recommendInfo.getScreenshots().split(";");
            }
            // A new gallery is built on every call, and the old views are dropped from the
            // container just below so repeated calls do not stack banners.
            this.bannerHelper = new RecommendBanner(this.context, banners);
            this.bannerHelper.addGalleryView(this.detailScroll);
            View bannerView = this.bannerHelper.getBanner();
            this.bannerContainer.removeAllViews();
            // The height comes from the DIP_360 dimension.
            this.bannerContainer.addView(bannerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(
                    R.dimen.DIP_360)));
            // The default logo is set first so that a stale or blank image is not shown while
            // ImageLoader fetches the real logo.
            this.logoView.setImageResource(R.drawable.def_logo);
            ImageLoader.displayImage(this.context, this.recommendInfo.getLogoUrl(), this.logoView);
            this.nameView.setText(this.recommendInfo.getTitle());

            String downloadCount;
            if (this.recommendInfo.getDownloadCount() != null) {
                // The count string must hold a decimal integer, because Long.parseLong is applied
                // to it directly; a missing count is shown as 0.
                downloadCount = formatDownloadCount(Long.parseLong(this.recommendInfo.getDownloadCount()));
            } else {
                downloadCount = formatDownloadCount(0);
            }

            String size = this.recommendInfo.getSize();
            this.downloadCountView.setText(downloadCount);
            this.sizeView.setText(size);
            this.detailsView.setText(this.recommendInfo.getDetails());
            updateInstallButton();
        }
    }

    /**
     * 功能介绍：格式化下载次数
     *
     * @param downloadCount 下载次数
     */
    private String formatDownloadCount(long downloadCount) {
        // Turns a raw count into display text by tiers: below 10000 the exact number, below
        // 1000000 ten-thousands with one decimal, below 100000000 whole ten-thousands, and a fixed
        // hundred-million-plus text above that.
        if (downloadCount >= 1000) {
            if (downloadCount >= 10000) {
                // Integer division drops the remainder: 15678 gives 15 thousands.
                long thousands = downloadCount / 1000;
                if (downloadCount >= 1000000) {
                    // For example 1234567 / 10000 = 123, shown as 123 ten-thousands with any
                    // remainder dropped.
                    long tenThousands = downloadCount / 10000;
                    if (downloadCount >= 100000000) {
                        return this.context.getString(R.string.theme_download_times_hundred_million_more) + this.context.getString(R.string.apprecommend_download_times);
                    } else {
                        return String.valueOf(tenThousands) + this.context.getString(R.string.theme_download_times_ten_thousand) + this.context.getString(R.string.apprecommend_download_times);
                    }
                } else {
                    // The decimal is shown only when it is non-zero: 15000 gives thousands 15,
                    // tenth 5 and "1.5", while 20000 gives tenth 0 and the cast prints "2" rather
                    // than "2.0".
                    long tenth = thousands % 10;
                    double tenThousandsWithTenth = thousands / 10.0;

                    if (tenth == 0) {
                        return String.valueOf((int) tenThousandsWithTenth) + this.context.getString(R.string.theme_download_times_ten_thousand) + this.context.getString(R.string.apprecommend_download_times);
                    } else {
                        return String.valueOf(tenThousandsWithTenth) + this.context.getString(R.string.theme_download_times_ten_thousand) + this.context.getString(R.string.apprecommend_download_times);
                    }
                }
            } else {
                // Counts from 1000 to 9999 are printed in full, for example 5000 stays "5000".
                return String.valueOf(downloadCount) + this.context.getString(R.string.apprecommend_download_times);
            }
        } else {
            return downloadCount + this.context.getString(R.string.apprecommend_download_times);
        }
    }

    final void updateInstallButton() {
        if (this.recommendInfo != null) {
            // Each case sets text, colour, background and enabled state together; an index with no
            // case, such as 5, leaves the button as it was.
            switch (this.recommendInfo.getIndex()) {
                case 0:
                    this.installButton.setText(R.string.setting_app_recommend_download_text);
                    this.installButton.setTextColor(this.context.getResources().getColor(R.color.setting_app_recommend_list_item_content_button_text_color));
                    this.installButton.setBackgroundResource(R.drawable.setting_app_recommend_download_btn);
                    this.installButton.setEnabled(true);
                    break;
                case 1:
                    this.installButton.setText(R.string.setting_app_recommend_download_text);
                    this.installButton.setTextColor(this.context.getResources().getColor(R.color.setting_app_recommend_list_item_content_button_text_color));
                    this.installButton.setBackgroundResource(R.drawable.setting_app_recommend_download_btn);
                    this.installButton.setEnabled(true);
                    break;
                // The button is disabled while the value is 2, so clicks cannot start a second
                // download of the same item.
                case 2:
                    this.installButton.setText(R.string.setting_app_recommend_downloading_text);
                    this.installButton.setTextColor(this.context.getResources().getColor(R.color.setting_app_recommend_list_item_content_button_text_disable_color));
                    this.installButton.setBackgroundResource(R.drawable.btn_ing);
                    this.installButton.setEnabled(false);
                    break;
                case 3:
                    this.installButton.setText(R.string.setting_app_recommend_download_stop_text);
                    this.installButton.setTextColor(this.context.getResources().getColor(R.color.setting_app_recommend_list_item_content_button_text_color));
                    this.installButton.setBackgroundResource(R.drawable.setting_app_recommend_download_btn);
                    this.installButton.setEnabled(true);
                    break;
                case 4:
                    this.installButton.setText(R.string.setting_app_recommend_download_retry_text);
                    this.installButton.setTextColor(this.context.getResources().getColor(R.color.setting_app_recommend_list_item_content_button_text_color));
                    this.installButton.setBackgroundResource(R.drawable.setting_app_recommend_retry_btn);
                    this.installButton.setEnabled(true);
                    break;
                case 6:
                    this.installButton.setText(R.string.setting_app_recommend_install_text);
                    this.installButton.setTextColor(this.context.getResources().getColor(R.color.setting_app_recommend_list_item_content_button_text_color));
                    this.installButton.setBackgroundResource(R.drawable.setting_app_recommend_open_btn);
                    this.installButton.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 功能介绍：请求数据
     */
    private void requestData() {
        // Without a network the reload screen is shown at once and no request is sent.
        if (NetworkUtils.isAnyNetworkConnected(this.context) == true) {
            if (TextUtils.equals(this.fromSource, "home_page")) {
                String temp = this.stateUrl;
                if (TextUtils.isEmpty(temp)) {
                    showReload();
                } else {
                    // A home_page query uses range start 0 and the state URL; an empty state URL
                    // gives the reload screen instead.
                    this.recommendRequest.queryByRange(0, -1, null, temp);
                }
            } else {
                // The banner path requires banner to be non-null, which onCreate ensures before it
                // reaches this branch.
                requestRecommend(String.valueOf(this.banner.getItemId()), this.banner.getIconUrl());
            }
        } else {
            showReload();
        }
    }

    /**
     * 功能介绍：请求应用推荐
     *
     * @param id  id信息
     * @param url 请求地址
     * @return 请求id，id无效时为0
     */
    private long requestRecommend(String id, String url) {
        // An id that is null or not numeric leaves resId at -1; for example "abc" is caught and
        // gives the reload screen and a result of 0, and an id of "-1" is treated the same way.
        int resId = -1;
        try {
            if (id != null) {
                resId = Integer.valueOf(id);
            }
        } catch (NumberFormatException nfe) {
        }
        long requestId = 0L;
        if (resId != -1) {
            requestId = this.recommendRequest.queryByRange(resId, -1, null, url);
        } else {
            showReload();
        }
        return requestId;
    }

    private void showMessage(String message) {
        ToastUtils.showToastText(this.context, message, true);
    }

    private void showWaiting() {
        this.scrollView.setVisibility(View.GONE);
        this.managerLayout.setVisibility(View.GONE);

        this.waitTextView.setText(R.string.setting_waiting_button_text);
        // Clicks on the wait layout are disabled while loading, so a retry can only start once
        // showReload makes it clickable.
        this.waitLayout.setClickable(false);
        this.waitProgress.setVisibility(View.VISIBLE);
        this.waitLayout.setVisibility(View.VISIBLE);
        this.errorImageView.setVisibility(View.GONE);
    }

    /**
     * Turns the wait layout into a clickable retry prompt; onClick then runs showWaiting and
     * requestData again.
     */
    final void showReload() {
        this.errorImageView.setVisibility(View.GONE);
        // If the wait layout is hidden, for example because details are already on screen, the
        // call only hides the error image.
        if (this.waitLayout.getVisibility() == View.VISIBLE) {
            this.waitProgress.setVisibility(View.GONE);
            this.waitTextView.setText(R.string.setting_reload_button_text);
            this.waitLayout.setClickable(true);
            this.errorImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能介绍：暂停页面
     */
    @Override
    public final void onPause() {
    }

    /**
     * 功能介绍：清除页面,断开连接并解绑定
     */
    @Override
    public final void onDestroy() {
        // Ordering matters here: destroyed is set and the handler's queued load messages 0 and 1
        // are removed, so results already posted cannot touch views after teardown.
        if (this.recommendRequest != null) {
            this.recommendRequest.reset();
            this.recommendRequest = null;
        }
        this.destroyed = true;
        this.pendingLoad = false;
        this.handler.removeMessages(1);
        if (this.downloadManager != null) {
            this.downloadManager.setTaskListener(this.downloadListener);
        }
        if (this.bannerHelper != null) {
            this.bannerHelper.cancelLoads();
        }
        // Message 0 is removed here as well, so a queued success result cannot show the detail
        // views after teardown.
        this.handler.removeMessages(0);
        if (this.packageReceiver != null) {
            this.context.unregisterReceiver(this.packageReceiver);
        }
        this.externalService.removeListener(this);
        // Releases the same two services that the constructor acquired.
        ServiceManager.release(this.context, 48);
        ServiceManager.release(this.context, 16);
    }

    @Override
    public final void onClick(View view) {
        // The install button has no branch of its own: any click that is not on the back or wait
        // layout is handled as a button press, and only when an item is loaded.
        if (view == this.backLayout) {
            this.listener.handleBack(null);
        } else if (view == this.waitLayout) {
            // A click on the wait layout only reaches here when showReload has made it clickable,
            // and it restarts the load.
            showWaiting();
            requestData();
        } else if (this.recommendInfo != null) {
            // Index 1 tries to open or install a downloaded app, index 6 opens an installed app,
            // and any other index asks for storage permission before downloading when a network is
            // present.
            if (this.recommendInfo.getIndex() != 1) {
                if (this.recommendInfo.getIndex() != 6) {
                    if (NetworkUtils.isAnyNetworkConnected(this.context) == true) {
                        requestStoragePermission();
                    } else {
                        showMessage(this.context.getString(R.string.setting_app_recommend_download_errer_text));
                    }
                } else {
                    // 已安装：启动应用
                    Intent startIntent = new Intent("android.intent.action.MAIN", null);
                    startIntent.addCategory("android.intent.category.LAUNCHER");

                    // The intent is limited to the item's package only when the SDK version is
                    // above 3; otherwise an error is shown, but the activity query below still
                    // runs.
                    if (DeviceUtils.getSdkVersion() > 3) {
                        IntentLauncher.setIntentTarget(startIntent, this.recommendInfo.getPackageName(), null);
                    } else {
                        showMessage(this.context.getString(R.string.setting_app_recommend_open_errer_text));
                    }

                    // The first activity matching the launcher intent is started by name; when
                    // none is found nothing happens in this branch.
                    List<ResolveInfo> resolveList = this.packageManager.queryIntentActivities(startIntent, 0);
                    if (resolveList != null && resolveList.size() > 0 && !IntentLauncher.startActivityWithAction(this.context, this.recommendInfo.getPackageName(), resolveList.get(0).activityInfo.name, "android.intent.action.VIEW", new String[]{"android.intent.category.LAUNCHER"})) {
                        showMessage(this.context.getString(R.string.setting_app_recommend_open_errer_text));
                    }
                }
            } else {
                // 已下载：能启动则启动，否则安装下载好的文件
                String filePath = this.recommendInfo.getName();
                Intent startIntent = new Intent("android.intent.action.MAIN", null);
                startIntent.addCategory("android.intent.category.LAUNCHER");

                if (DeviceUtils.getSdkVersion() > 3) {
                    IntentLauncher.setIntentTarget(startIntent, this.recommendInfo.getPackageName(), null);
                } else {
                    showMessage(this.context.getString(R.string.setting_app_recommend_open_errer_text));
                }

                List<ResolveInfo> resolveList = this.packageManager.queryIntentActivities(startIntent, 0);
                if (resolveList != null && resolveList.size() > 0) {
                    if (!IntentLauncher.startActivityWithAction(this.context, this.recommendInfo.getPackageName(), resolveList.get(0).activityInfo.name, "android.intent.action.VIEW", new String[]{"android.intent.category.LAUNCHER"})) {
                        showMessage(this.context.getString(R.string.setting_app_recommend_open_errer_text));
                    }
                } else {
                    // A missing path is looked up from the download task by task id and stored
                    // back on the item, so the next click finds it directly.
                    if (filePath == null) {
                        filePath = this.downloadManager.getTaskInfo(this.recommendInfo.getTaskId()).getFilePath();
                        this.recommendInfo.setName(filePath);
                    }
                    // Installs the downloaded file when a path is known; without one it falls back
                    // to a fresh download when the network allows.
                    if (filePath != null) {
                        IntentLauncher.installApk(this.context, filePath);
                    } else if (NetworkUtils.isAnyNetworkConnected(this.context) == true) {
                        requestStoragePermission();
                    } else {
                        showMessage(this.context.getString(R.string.setting_app_recommend_download_errer_text));
                    }
                }
            }
        }
    }

    /**
     * 功能介绍：发送统计数据
     *
     * @param type 发送的类型
     * @param info 情况
     */
    final void sendStatistic(String type, String info) {
        // Statistics are sent only when there is an item, a non-empty state URL and a network
        // connection; otherwise the call returns silently.
        if (this.recommendInfo == null || TextUtils.isEmpty(this.stateUrl) || !NetworkUtils.isAnyNetworkConnected(this.context)) {
            return;
        }

        // Builds the stateUrl followed by a query with gid fixed to 1001, the item's category,
        // recommend id and rank, the source in ex as d_src:info, the current time in milliseconds
        // and the action type.
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(this.stateUrl);
        uriBuilder.append("?");
        uriBuilder.append("gid").append("=").append("1001");
        uriBuilder.append("&");
        uriBuilder.append("cid").append("=").append(this.recommendInfo.getCategoryId());
        uriBuilder.append("&");
        uriBuilder.append("rid").append("=").append(this.recommendInfo.getRecommendId());
        uriBuilder.append("&");
        uriBuilder.append("n").append("=").append(this.recommendInfo.getRank());
        uriBuilder.append("&");
        uriBuilder.append("ex").append("=").append("d_src").append(":").append(info);
        uriBuilder.append("&");
        uriBuilder.append("atm").append("=").append(System.currentTimeMillis());
        uriBuilder.append("&");
        uriBuilder.append("a").append("=").append(type);

        // The request object may not exist yet if the service has not connected, so it is fetched
        // here on demand.
        if (this.recommendRequest == null) {
            this.recommendRequest = this.externalService.getUploadConfig();
        }
        if (this.recommendRequest != null) {
            this.recommendRequest.removeByName(uriBuilder.toString());
        }
    }

    private void requestStoragePermission() {
        // Uses request code 9, which onRequestPermissionsResult matches, and passes the stored
        // denial count from setting 4135 along with the callback.
        PermissionHelper.requestWritePermission((Activity) this.context,
                this.context.getString(R.string.request_external_storage_permission_title),
                this.context.getString(R.string.request_external_storage_permission_download_dict),
                this.context.getString(R.string.request_permission_button_text),
                this.context.getString(R.string.request_external_storage_permission_download_dict_again),
                9,
                this.mainService.getIntSetting(4135),
                new DownloadPermissionCallback(this));
    }

    /**
     * Returns quietly without an item or a download controller; the task id is used as the
     * download address, and a null title falls back to a generic title.
     */
    final void startDownload() {
        if (this.recommendInfo == null || this.downloadManager == null) {
            return;
        }

        String downloadPath = this.recommendInfo.getTaskId();
        if (downloadPath != null) {
            String taskTitle = this.recommendInfo.getTitle();
            String packageName = this.recommendInfo.getPackageName();
            String taskDescription = this.recommendInfo.getExtra();
            // The task is created and the download statistic sent only when
            // checkEnvironmentAndToast returns true.
            if (DownloadUtils.checkEnvironmentAndToast(this.context) == true) {
                this.downloadManager.createTask(taskTitle == null ? this.context.getString(R.string.setting_particular_recommend) : taskTitle, this.context
                        .getString(R.string.downloadType_mmp_application_desc), downloadPath, DownloadUtils.getDownloadPath(), packageName, taskDescription);
                sendStatistic("download", "from_detailpage");
            }
        }
    }

    /**
     * 功能简述：处理推荐数据的请求结果
     */
    @Override
    public final void onBasicInfo(int count, BasicInfo basicInfo, long flow, int type) {
        // Results arriving after onDestroy are dropped before any message is posted.
        if (this.destroyed) {
            return;
        }
        // A null result, a failed result, an unknown type, a non-zero count or an empty list all
        // post message 1, which shows the reload screen.
        if (basicInfo == null) {
            this.handler.sendEmptyMessage(1);
        } else if (!basicInfo.isSuccess()) {
            this.handler.sendEmptyMessage(1);
        } else {
            switch (type) {
                case 52:
                    ArrayList<AppRecommendItem> resultList = ((RecommendPageInfo) basicInfo).getRecommendList();
                    // Only type 52 with count 0 and at least one entry is a success, and only the
                    // first entry of the list is used.
                    if (count != 0 || resultList == null || resultList.isEmpty()) {
                        this.handler.sendEmptyMessage(1);
                    } else {
                        DownloadObserverInfo downloadObserverInfo;
                        int state = 0;
                        // The first entry's item description is used as the task key; when it
                        // matches a running download, the new item starts in state 2 so the button
                        // shows downloading.
                        if (this.downloadManager == null || resultList.get(0) == null) {
                            downloadObserverInfo = null;
                        } else {
                            downloadObserverInfo = this.downloadManager.getTaskInfo(resultList.get(0).getItemDesc());
                        }
                        if (downloadObserverInfo != null && TaskStatus.isRunning(downloadObserverInfo.getStatus())) {
                            state = 2;
                        }

                        // Message 0 makes the handler's thread reveal and fill the detail views
                        // through onDetailLoaded.
                        this.recommendInfo = new ItemInfo(resultList.get(0), state);
                        this.handler.sendEmptyMessage(0);
                    }
                    break;
                default:
                    this.handler.sendEmptyMessage(1);
                    break;
            }
        }
    }

    /**
     * 功能简述：处理权限申请的结果
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 9 is handled; other codes are ignored.
        if (9 == requestCode) {
            // An empty result, as when the request is cancelled, counts as a denial.
            if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Each denial raises setting 4135 by one, and that count is passed to the next
                // permission request.
                int count = this.mainService.getIntSetting(4135);
                Toast.makeText(this.context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
                this.mainService.setIntSetting(4135, count + 1);
            } else {
                startDownload();
            }
        }
    }

    /**
     * 功能简述：服务连接完成
     */
    @Override
    public final void onConnected() {
        // The controller and request objects are fetched only once, so repeated connections do not
        // bind the listener or register this page twice.
        if (this.downloadManager == null) {
            this.downloadManager = this.externalService.getDownloadController();
            if (this.downloadManager != null) {
                this.downloadManager.bindTask(8, this.downloadListener);
            }
        }
        if (this.recommendRequest == null) {
            this.recommendRequest = this.externalService.getUploadConfig();
            this.recommendRequest.registerListener(this);
            // A load that onCreate had to defer is started now that the service is connected.
            if (this.pendingLoad) {
                requestData();
            }
        }
        if (!this.externalService.isConnected()) {
            return;
        }
        // This intent is set only through onNewIntent, so a page opened just through onCreate logs
        // nothing here.
        Intent intent = this.intent;
        if (intent == null || !intent.getBooleanExtra(InputIntentKeys.EXTRA_FROM_NOTICE, false) || this.externalService == null) {
            return;
        }

        // A launch from a notice is logged with opcode FD03003 and the notice id and screen
        // position, each defaulting to 0, through log type 11.
        Map<String, String> map = new HashMap<>();
        int noticeId = intent.getIntExtra(InputIntentKeys.EXTRA_NOTICE_ID, 0);
        int scnPos = intent.getIntExtra(InputIntentKeys.EXTRA_MSG_SCN_POS, 0);
        map.put("opcode", "FD03003");
        map.put("notice_id", String.valueOf(noticeId));
        map.put("msg_scn_pos", String.valueOf(scnPos));

        LogSink logSink = this.externalService.getLogger();
        if (logSink != null) {
            logSink.recordMap(11, map);
        }
    }

    @Override
    public final void onDisconnected() {
    }
}
