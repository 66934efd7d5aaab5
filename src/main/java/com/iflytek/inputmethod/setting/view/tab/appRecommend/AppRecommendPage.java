/*
 * Drives one tab of recommended apps: a banner gallery and a block of recommended items sit in a
 * list header above a paged list of apps, backed by bannerList, recommendList and appList. On
 * first show, startIntent builds the list view and asks blcService for a page. The reply arrives
 * in onBasicInfo, is posted to the handler whose listener is this page, and is consumed by
 * onItemInfo, which appends items and sets the ListLayout state. Download and install events
 * change each ItemInfo's index code and stored path, matched by download URL, and clicks branch on
 * that index. onDestroy undoes the receiver, handler and service setup done by the constructors.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ItemList;
import com.iflytek.inputmethod.service.assist.blc.entity.BannerInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendPageInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadReporter;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.PatchSegment;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.gallery.AutoScrollHandler;
import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerPagerAdapter;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ListLayout;
import com.iflytek.inputmethod.setting.base.list.ProviderAdapter;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.LoadMoreListener;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.setting.base.list.model.TitledSectionSource;
import com.iflytek.inputmethod.setting.base.list.adapter.ThreeLineAdapter;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.NoticeDismisser;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.listener.ItemListener;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.gallery.GalleryItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One object serves as list data source, click listener, upload-service callback, gallery listener
 * and panel controller, so every callback reads and writes the same lists and paging fields.
 */
public final class AppRecommendPage implements AdapterView.OnItemClickListener, BasicInfoCallback, PanelController,
        GalleryListener, TitledSectionSource, LoadMoreListener, ScrollCallback,
        ItemListener, RecommendListener, GalleryItemClickListener {

    /**
     * Told to dismiss its notice when preloaded data is first shown; it may stay null.
     */
    private NoticeDismisser tabListener;
    private IndicatedImageBanner bannerView;

    Context context;
    private BaseListView listView;
    private ListLayout listContainer;
    private int pageType;

    /**
     * Guards startIntent so the list is built and the first request issued only once.
     */
    private boolean isFirstLoad = true;

    /**
     * Auto-scroll driver for the banner; it exists only when a banner was built, is paused and
     * resumed by touch and lifecycle calls, and is stopped and nulled in onDestroy.
     */
    private AutoScrollHandler bannerController;
    private CustomGallery bannerGallery;

    /**
     * Regular rows; getCount, getItem and the section getters index it directly by position, and
     * onItemInfo only appends to it.
     */
    ArrayList<ItemInfo> appList;
    /**
     * Banner entries; onGalleryItemClick indexes it by the tapped gallery position.
     */
    ArrayList<BannerInfo> bannerList;
    /**
     * Items shown in the recommend header; kept in step with appList rows of the same download URL
     * through updateRecommendItem.
     */
    private ArrayList<ItemInfo> recommendList;
    private BannerPagerAdapter bannerAdapter;

    private ActivityResultHandler tabCallback;
    private NewestRecommendView recommendAdapter;
    /**
     * True while the count of raw entries loaded is below the server total; when false, onLoadMore
     * adds the end footer instead of requesting.
     */
    private boolean hasMore;
    /**
     * Cursor for the next page, taken from the item flag of the last raw entry of the latest page;
     * null before any page unless the preloading constructor supplied one.
     */
    private String lastCursor;
    private int loadedCount;
    /**
     * Created once when paging ends; the null check keeps onLoadMore from adding a second footer.
     */
    private ImageView footerView;
    /**
     * Packages dropped from regular pages; if still null when the first regular page arrives, it
     * is filled with the installed package names and kept for later pages.
     */
    private ArrayList<String> excludedPackages;

    /**
     * Set by requestPage before querying and cleared in onItemInfo; while set, further requests
     * are skipped, so at most one query is outstanding.
     */
    private boolean isLoading;
    private String categoryId;
    String baseUrl;
    private long requestId;

    /**
     * Receives message 3 from onBasicInfo carrying the query reply; setupData gives it this page
     * as listener, and onDestroy drops its queued messages and suspends it.
     */
    final RecommendDispatchHandler handler = new RecommendDispatchHandler();
    /**
     * Value of the bundle_come_from extra read in onCreate; inserted into the browse stat URL,
     * with from_other used when it is null.
     */
    private String comeFrom;

    ExternalAssistManager externalService;
    OperationService blcService;
    DownloadController downloadService;
    private ItemInfo currentItem;
    /**
     * Built with this page; registered for package-added broadcasts by registerPackageReceiver and
     * unregistered in onDestroy.
     */
    protected BroadcastReceiver packageReceiver = new PackageReceiver(this);
    /**
     * Keeps registration and unregistration paired, so a second register call does nothing and
     * onDestroy never unregisters twice.
     */
    private boolean isReceiverRegistered;
    /**
     * Bound to the download controller with the argument 8 wherever the controller is fetched, and
     * passed to setTaskListener in onDestroy.
     */
    DownloadObserver downloadObserver = new RecommendDownloadListener(this);

    /**
     * Set only by the constructor that takes ready lists; it makes startIntent show those lists
     * instead of requesting the first page.
     */
    private boolean hasPreloadedData = false;
    private View headerView;
    /**
     * Last toast returned by ToastUtils.updateToastText, passed back on the next call so the
     * helper can reuse it.
     */
    Toast toast;
    /**
     * Acquired from ServiceManager with id 16 in both constructors and released in onDestroy;
     * showPermissionDialog reads integer setting 4135 from it.
     */
    private MainServiceClient inputService;
    /**
     * Used to check whether a launcher activity of a row's package resolves before trying to open
     * it.
     */
    private PackageManager packageManager;

    /**
     * Reports the state change of an item and hands its download to the download controller.
     */
    static void startDownload(AppRecommendPage page, ItemInfo item) {
        // Nothing happens without a download URL; that URL is the task key, kept in
        // pendingDownloadId and used elsewhere to find the matching rows.
        String downloadUrl = item.getDownloadUrl();
        if (downloadUrl != null) {
            // Index 3 reports a retry statistic and index 4 a resume statistic before the task is
            // created; any other index, such as 0, reports nothing here.
            if (item.getIndex() == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("package_name", item.getPackageName());
                bundle.putString("source", item.getSource());
                HashMap<String, String> log = DownloadReporter.buildRetryStat(8, downloadUrl, page.getUserId(), bundle);
                // With no logger the statistic is dropped, but the download still goes ahead.
                if (page.externalService.getLogger() != null) {
                    page.externalService.getLogger().recordMap(1, log);
                }
            }
            else if (item.getIndex() == 4) {
                Bundle bundle = new Bundle();
                bundle.putString("package_name", item.getPackageName());
                bundle.putString("source", item.getSource());
                HashMap<String, String> log = DownloadReporter.buildResumeStat(8, downloadUrl, page.getUserId(), bundle);
                if (page.externalService.getLogger() != null) {
                    page.externalService.getLogger().recordMap(1, log);
                }
            }
            page.pendingDownloadId = downloadUrl;
            String title = item.getTitle();
            // The controller is fetched lazily when absent and bound to the observer at once, so
            // the observer is in place before the task is created.
            if (page.downloadService == null) {
                page.downloadService = page.externalService.getDownloadController();
                if (page.downloadService != null) {
                    page.downloadService.bindTask(8, page.downloadObserver);
                }
            }
            if (page.downloadService != null) {
                // A null title falls back to the setting_particular_recommend string; the file
                // goes under DownloadUtils.getDownloadPath() and the task carries the row's
                // package name and source.
                page.downloadService.createTask(
                        title == null ? page.context.getString(R.string.setting_particular_recommend) : title,
                        page.context.getString(R.string.downloadType_mmp_application_desc), downloadUrl,
                        DownloadUtils.getDownloadPath(), item.getPackageName(), item.getSource());
                // Only with a non-empty baseUrl and a live network is a stat URL built, of the
                // form base?gid=1001&cid=..&rid=..&n=..&ex=d_src:from_list&atm=<now>&a=download,
                // and passed to blcService.removeByName.
                if (item != null && !TextUtils.isEmpty(page.baseUrl) && NetworkUtils.isAnyNetworkConnected(page.context)) {
                    StringBuilder stringBuilder = new StringBuilder().append(page.baseUrl).append("?").append("gid=")
                            .append("1001").append("&").append("cid=").append(item.getCategoryId()).append("&")
                            .append("rid=").append(item.getResourceId()).append("&").append("n=")
                            .append(item.getSortIndex()).append("&").append("ex=").append("d_src").append(":")
                            .append("from_list").append("&").append("atm=").append(System.currentTimeMillis())
                            .append("&").append("a=").append("download");
                    if (page.blcService == null) {
                        page.blcService = page.externalService.getUploadConfig();
                    }
                    if (page.blcService != null) {
                        page.blcService.removeByName(stringBuilder.toString());
                    }
                }
            }
        }
    }

    /**
     * Builds a page that fetches its own data: registers as upload-service callback, binds the
     * download observer, registers the package receiver, then sets up three new empty lists;
     * hasMore stays false and lastCursor null until the first page arrives.
     */
    public AppRecommendPage(
            Context context,
            ActivityResultHandler callback,
            ExternalAssistManager externalService,
            String categoryId,
            ArrayList<String> excludedPackages) {
        this.context = context;
        this.tabCallback = callback;
        this.categoryId = categoryId;
        this.externalService = externalService;
        // The page registers as the BasicInfoCallback of the upload service, the interface whose
        // onBasicInfo feeds the handler.
        this.blcService = this.externalService.getUploadConfig();
        if (null != this.blcService) {
            this.blcService.registerListener(this);
        }
        // A null controller is tolerated here; each later download path fetches it again before
        // use.
        this.downloadService = this.externalService.getDownloadController();
        if (null != this.downloadService) {
            this.downloadService.bindTask(8, this.downloadObserver);
        }
        registerPackageReceiver();
        this.setupData(context, new ArrayList<BannerInfo>(), new ArrayList<ItemInfo>(), new ArrayList<ItemInfo>(), excludedPackages);

        // Acquired here and released in onDestroy, so each page pairs one acquire with one release
        // of id 16.
        inputService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
    }

    /**
     * Builds a page around data fetched elsewhere; the caller's lists are stored by reference, so
     * later pages append to the caller's own objects, and hasMore, lastCursor and loadedCount let
     * paging continue where the caller stopped.
     */
    public AppRecommendPage(
            Context context,
            ActivityResultHandler callback,
            ExternalAssistManager externalService,
            ArrayList<BannerInfo> bannerList,
            ArrayList<ItemInfo> recommendList,
            ArrayList<ItemInfo> appList,
            String categoryId,
            boolean hasMore,
            String lastCursor,
            int loadedCount,
            ArrayList<String> excludedPackages) {
        hasPreloadedData = true;
        this.context = context;
        this.tabCallback = callback;
        this.categoryId = categoryId;
        this.externalService = externalService;
        this.blcService = this.externalService.getUploadConfig();
        if (null != this.blcService) {
            this.blcService.registerListener(this);
        }
        this.downloadService = this.externalService.getDownloadController();
        if (null != this.downloadService) {
            this.downloadService.bindTask(8, this.downloadObserver);
        }
        this.hasMore = hasMore;
        this.lastCursor = lastCursor;
        this.loadedCount = loadedCount;
        registerPackageReceiver();
        this.setupData(this.context, bannerList, recommendList, appList, excludedPackages);
        inputService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
    }

    /**
     * Only reportTabSwitch reads this value, to pick its stat key; getPageType does not return it.
     */
    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Package broadcasts carry package: data URIs, so the filter needs the package scheme or no
     * ACTION_PACKAGE_ADDED intent would match it.
     */
    private void registerPackageReceiver() {
        if (!isReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addDataScheme("package");
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            context.registerReceiver(packageReceiver, intentFilter);
            isReceiverRegistered = true;
        }
    }

    /**
     * Shared tail of both constructors: stores the lists, creates the ListLayout with this page as
     * its load-more listener, and wakes the handler; the list view itself waits for buildListView.
     */
    private void setupData(
            Context context,
            ArrayList<BannerInfo> bannerList,
            ArrayList<ItemInfo> recommendList,
            ArrayList<ItemInfo> appList,
            ArrayList<String> excludedPackages) {
        this.bannerList = bannerList;
        this.appList = appList;
        this.recommendList = recommendList;
        this.context = context;
        listContainer = new ListLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        listContainer.setLayoutParams(layoutParams);
        listContainer.setLoadMoreListener(this);
        listContainer.setBackgroundColor(this.context.getResources().getColor(R.color.setting_app_recommend_layout_bg_color));
        packageManager = this.context.getPackageManager();
        this.excludedPackages = excludedPackages;

        // Reverses the setSuspended(true) done in onDestroy.
        handler.setSuspended(false);
        handler.setListener(this);
    }

    /**
     * Posts a browse stat on every call but builds the list view only on the first; the header is
     * composed from bannerList and recommendList as they are at that moment, so with both empty no
     * header is added.
     */
    private void buildListView() {

        if (!TextUtils.isEmpty(baseUrl) && NetworkUtils.isAnyNetworkConnected(context)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(baseUrl).append("?").append("gid=").append("1001").append("&").append("cid=")
                    .append(categoryId).append("&").append("atm=").append(System.currentTimeMillis())
                    .append("&").append("ex=").append("d_src").append(":");
            // The ex parameter ends with the page's origin, for example ex=d_src:from_other when
            // onCreate found no bundle_come_from extra.
            if (null != comeFrom) {
                stringBuilder.append(comeFrom);
            }
            else {
                stringBuilder.append("from_other");
            }
            stringBuilder.append("&").append("a=").append("browse");
            if (this.blcService == null) {
                blcService = this.externalService.getUploadConfig();
            }
            if (null != blcService) {
                blcService.removeByName(stringBuilder.toString());
            }
        }

        if (null == listView) {
            listView = new BaseListView(context);

            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.setting_common_list_divider_color)));
            listView.setDividerHeight((int) context.getResources().getDimension(R.dimen.setting_common_list_divider_height));
            listView.setOnScrollListener(ImageLoader.createScrollListener(context, listContainer));
            // Blocking descendant focus keeps focusable children inside rows from taking focus, so
            // row taps still reach onItemClick.
            listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            boolean hasBannerView = false;
            if (null != bannerList && !bannerList.isEmpty()) {
                bannerGallery = new CustomGallery(context);

                bannerGallery.setGalleryItemClickListener(this);
                bannerAdapter = new BannerPagerAdapter(context, new BannerAdapter(this));
                bannerGallery.setGalleryAdapter(bannerAdapter);

                bannerView = new IndicatedImageBanner(context);
                // The banner is 30 percent of the screen width tall, e.g. 324 px on a 1080 px wide
                // screen.
                int galleryHeight = (int) (ScreenMetrics.getScreenWidth(context) * 0.3f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, galleryHeight);
                bannerView.setLayoutParams(layoutParams);
                bannerView.setGallery(bannerGallery);
                bannerView.setGalleryListener(this);
                bannerController = new AutoScrollHandler(bannerView);
                bannerController.resume();
                hasBannerView = true;
            }

            boolean hasRecommendView = false;
            if (null != recommendList && !recommendList.isEmpty()) {
                // The recommend block receives baseUrl as it stands at this call.
                recommendAdapter = new NewestRecommendView(this.context, this.tabCallback, recommendList, this);
                recommendAdapter.setStateUrl(baseUrl);
                headerView = recommendAdapter.getRootView();
                hasRecommendView = true;
            }

            ViewGroup headerContainer = null;
            // The banner sits above the recommend block in one vertical LinearLayout added as the
            // single list header; ListView returns null from getItemAtPosition for such a header,
            // which onItemClick relies on.
            if (hasBannerView || hasRecommendView) {
                headerContainer = new LinearLayout(context);
                headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
                ((LinearLayout) headerContainer).setOrientation(LinearLayout.VERTICAL);

                if (bannerView != null) {
                    headerContainer.addView(bannerView);
                }

                if (headerView != null) {
                    headerContainer.addView(headerView);
                }
            }

            if (null != headerContainer) {
                listView.addHeaderView(headerContainer);
            }

            // ThreeLineAdapter gets this page both as its data source and as its action listener;
            // ProviderAdapter wraps it for the list view.
            ThreeLineAdapter mAdapter = new ThreeLineAdapter(context, this);
            mAdapter.setActionListener(this);
            listView.setAdapter(new ProviderAdapter(context, mAdapter));
            listView.setOnItemClickListener(this);
            listContainer.setListView(listView);
        }
    }

    /**
     * ListLayout state 4 is shown while the first page or a reload is pending.
     */
    private void showLoading() {
        listContainer.setState(4);
    }

    private void showContent() {
        listContainer.setState(1);
    }

    /**
     * Clears only the header data, not appList, then switches to state 3, so any existing rows
     * stay in the list.
     */
    private void clearAndShowEmpty() {
        if (null != recommendList) {
            recommendList.clear();
        }
        if (null != bannerList) {
            bannerList.clear();
        }
        listContainer.setState(3);
    }

    /**
     * The id string must parse as an int: null or non-numeric ids leave nRequestId at -1, so no
     * query is sent and 0 is returned, the same as when a query is already running. Pages ask for
     * 20 entries with the cursor passed through.
     */
    private long requestPage(String requestId, String cursor) {
        long requestLong = 0;
        int nRequestId = -1;
        try {
            if (requestId != null) {
                nRequestId = Integer.valueOf(requestId);
            }

        }
        catch (NumberFormatException numberFormatException) {
        }

        if (nRequestId != -1 && !isLoading) {
            // Set before querying so a second onLoadMore or onReload during the query is ignored.
            isLoading = true;
            requestLong = blcService.queryByRange(nRequestId, 20, cursor, null);
        }

        return requestLong;
    }

    /**
     * Maps a result code to list state: 0 and 1 are failures, showing the empty state when no rows
     * exist or keeping rows with a failure toast; 3 is success, building the list if it has no
     * rows yet or else showing it and refreshing through onDataReset. Other codes change nothing.
     */
    private void onLoadResult(int resultType) {
        switch (resultType) {
            case 0:
            case 1:
                if (isListEmpty()) {
                    clearAndShowEmpty();
                }
                else {
                    showContent();
                    showToast(R.string.setting_get_skin_fail);
                }
                break;
            case 3:
                if (isListEmpty()) {
                    buildListView();
                    showContent();
                }
                else {
                    showContent();
                    onDataReset();
                }
                break;
            default:
                break;
        }
    }

    private boolean isListEmpty() {
        return (null == appList || appList.isEmpty());
    }

    private void showToast(int stringResourceId) {
        String text = context.getString(stringResourceId);
        toast = ToastUtils.updateToastText(context, toast, text);
    }

    /**
     * Returns a constant 0 whatever setPageType stored.
     */
    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final View getContentView() {
        return listContainer;
    }

    /**
     * Only remembers where the page was opened from; a null intent leaves comeFrom unchanged.
     */
    @Override
    public final void onCreate(Intent intent) {
        if (null != intent) {
            comeFrom = intent.getStringExtra("bundle_come_from");
        }
    }

    /**
     * Only restarts banner auto-scroll; the intent is not read.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        if (null != this.bannerController) {
            this.bannerController.resume();
        }
    }

    /**
     * Stops banner auto-scroll while hidden; startIntent, onNewIntent and onTouchUp resume it.
     */
    @Override
    public final void onPause() {
        if (null != this.bannerController) {
            this.bannerController.pause();
        }
    }

    /**
     * Stops and releases the banner, cancels requestId through setLastUpdateTime and resets the
     * upload service, unregisters the receiver if registered, silences the handler, and releases
     * service 16 that the constructors acquired.
     */
    @Override
    public final void onDestroy() {
        if (null != this.bannerController) {
            this.bannerController.stop();
            this.bannerController = null;
        }
        if (null != bannerAdapter) {
            bannerAdapter.release();
        }

        if (null != this.blcService) {
            this.blcService.setLastUpdateTime(this.requestId);
            this.blcService.reset();
        }
        if (null != this.downloadService) {
            this.downloadService.setTaskListener(this.downloadObserver);
        }
        if (isReceiverRegistered) {
            context.unregisterReceiver(packageReceiver);
            isReceiverRegistered = false;
        }
        handler.removeCallbacksAndMessages(null);
        handler.setSuspended(true);

        ServiceManager.release(context, 16);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Returns a new RecommendItemInfo bound to this page on each call.
     */
    @Override
    public final PanelItem getItem2() {
        return new RecommendItemInfo(this);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Does its loading work only on the first call. Without preloaded data it builds the list and,
     * when online with a category id, shows loading, requests the first page and logs the tab
     * switch; offline or without an id it shows the empty state with a toast. With preloaded data
     * it shows the rows at once, or the empty state when banners and rows are both empty.
     */
    @Override
    public final void startIntent(Intent launchIntent) {
        if (bannerController != null) {
            bannerController.resume();
        }
        if (this.isFirstLoad) {
            if (!this.hasPreloadedData) {
                buildListView();
                if (NetworkUtils.isAnyNetworkConnected(context)) {
                    if (null != categoryId) {
                        // The category id doubles as the numeric query id inside requestPage.
                        showLoading();
                        requestPage(categoryId, null);
                        reportTabSwitch(launchIntent);
                    }
                    else {
                        clearAndShowEmpty();
                        showToast(R.string.setting_get_skin_fail);
                    }
                }
                else {
                    clearAndShowEmpty();
                    showToast(R.string.setting_no_network_text);
                }
            }
            else {
                if ((null == appList || appList.isEmpty()) && (null == bannerList || bannerList.isEmpty())) {
                    // A preloaded page with no data goes straight through loading to the empty
                    // state; no request is made for it.
                    showLoading();
                    clearAndShowEmpty();
                }
                else {
                    if (bannerController != null) {
                        bannerController.resume();
                    }
                    reportTabSwitch(launchIntent);
                    buildListView();
                    listContainer.setState(1);
                    if (null != tabListener) {
                        tabListener.dismissNotice();
                    }
                }
            }
            // Cleared after either branch, so later calls only resume the banner.
            isFirstLoad = false;
        }
    }

    /**
     * Logs only when the launch intent says the tab was switched to from another, or when the
     * intent or its extra is absent, since the flag defaults to true. The stat key follows
     * pageType: 2 gives d_app_game, 3 gives d_app_necessary, and 1 or any other value gives
     * d_app_main.
     */
    private void reportTabSwitch(Intent launchIntent) {
        boolean fromSwitch = true;
        if (null != launchIntent) {
            fromSwitch = launchIntent.getBooleanExtra("tab_view_be_switched_from_other", fromSwitch);
        }
        if (fromSwitch) {
            TreeMap<String, String> value = new TreeMap<String, String>();
            value.put("opcode", "FT13002");
            String pageKey = "d_app_main";
            if (pageType == 1) {
                pageKey = "d_app_main";
            }
            else if (pageType == 2) {
                pageKey = "d_app_game";
            }
            else if (pageType == 3) {
                pageKey = "d_app_necessary";
            }
            value.put(pageKey, "other");
            if (null != externalService && null != externalService.getLogger()) {
                externalService.getLogger().recordMap(1, value);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final void setTabListener(NoticeDismisser listener) {
        this.tabListener = listener;
    }

    /**
     * Base of every stat URL; while it is null or empty, buildListView, startDownload and
     * onGalleryItemClick skip their stat URLs. A page reply with a state URL replaces it.
     */
    public final void setBaseUrl(String url) {
        this.baseUrl = url;

    }

    public final void setSourceTag(String serve) {
        this.sourceTag = serve;
    }

    String sourceTag;
    /**
     * Download URL of the row most recently handed to startDownload.
     */
    String pendingDownloadId;

    /**
     * Runs the row's index-driven action with PatchSegment.BACKGROUND, the same path used by
     * onPositionChanged and by onItemClick when setting 110050 is 1.
     */
    @Override
    public final void onItemChanged(ItemInfo summary) {
        handleItemAction(summary, PatchSegment.BACKGROUND);
    }

    @Override
    public final void onPageChanged(int newIndex, int oldIndex) {
    }

    /**
     * Pauses auto-scroll while the banner is touched and onTouchUp resumes it; both expect
     * bannerController to exist, which holds while the banner built by buildListView is live.
     */
    @Override
    public final void onTouchDown() {
        bannerController.pause();
    }

    @Override
    public final void onTouchUp() {
        bannerController.resume();
    }

    @Override
    public final void onProgress(int cursor) {
    }

    /**
     * Sets ListLayout state 2, the state the code uses after rows or their download state changed.
     */
    @Override
    public final void onDataReset() {
        listContainer.setState(2);
    }

    /**
     * Despite the parameter name, uri is compared with package names. The first appList row with
     * that package supplies its download URL and stored path; the first row with that URL gets
     * index 6 and the list goes to state 2. The first recommend item with that package is updated
     * the same way.
     */
    @Override
    public final void onNameChanged(String uri) {

        String name;

        if (uri == null) {
            return;
        }
        if (appList != null && !appList.isEmpty()) {
            Iterator<ItemInfo> iterator = appList.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                if (itemInfo == null || itemInfo.getPackageName() == null || !itemInfo.getPackageName().equals(uri)) {
                    continue;
                }
                String id = itemInfo.getDownloadUrl();
                name = itemInfo.getName();
                if (appList != null && id != null) {
                    Iterator<ItemInfo> iterator1 = appList.iterator();
                    do {
                        if (!iterator1.hasNext()) {
                            break;
                        }
                        ItemInfo itemInfo1 = (ItemInfo) iterator1.next();
                        if (id.equals(itemInfo1.getDownloadUrl())) {
                            itemInfo1.setIndex(6);
                            itemInfo1.setName(name);
                            break;
                        }
                    } while (true);
                    listContainer.setState(2);
                }
                break;
            } while (true);
        }

        if (recommendList != null && !recommendList.isEmpty()) {
            Iterator<ItemInfo> iterator = recommendList.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ItemInfo recommendItemInfo = (ItemInfo) iterator.next();
                if (recommendItemInfo != null && recommendItemInfo.getPackageName().equals(uri)) {
                    updateRecommendItem(recommendItemInfo.getDownloadUrl(), 6, recommendItemInfo.getName());
                    break;
                }
            } while (true);
        }
    }

    /**
     * Updates only the first recommend item whose download URL equals id; the third argument is
     * stored through setName, the field the rest of the class uses as the local file path. A null
     * id or list does nothing.
     */
    private void updateRecommendItem(String id, int state, String localPath) {

        if (recommendList != null && id != null) {
            Iterator<ItemInfo> iterator = recommendList.iterator();
            do {
                if (!iterator.hasNext())
                    return;
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                if (id.equals(itemInfo.getDownloadUrl())) {
                    itemInfo.setIndex(state);
                    itemInfo.setName(localPath);
                    return;
                }
            } while (true);
        }
    }

    /**
     * Positions are adapter positions, which exclude the header row ListView adds, so they index
     * appList directly.
     */
    @Override
    public final Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public final String getTitle(int position) {
        return appList.get(position).getTitle();
    }

    /**
     * Wraps the row in a new RecommendListItem on each call.
     */
    @Override
    public final IconItem getIconItem(int position) {
        ItemInfo itemInfo = appList.get(position);
        return new RecommendListItem(this, itemInfo);
    }

    /**
     * Returns a new RecommendStateMapper for the row on each call.
     */
    @Override
    public final ItemCounter getSection(int position) {
        ItemInfo itemInfo = appList.get(position);
        return new RecommendStateMapper(this, itemInfo);
    }

    @Override
    public final int getCount() {
        return appList.size();
    }

    /**
     * Formats download count and size as count, unit, three spaces, size. Below 10000 the count
     * prints whole, e.g. 4321. From 10000 to 999999 it is thousands over ten with one decimal:
     * 123456 gives 12.3, while 120000 gives 12. From 1000000 it is whole ten-thousands: 2345678
     * gives 234. From 100000000 a fixed string is used. A non-numeric count leaves both parts
     * empty and returns three spaces.
     */
    @Override
    public final String getSectionName(int position) {
        long downloadCount = 0;
        String sectionName = "";
        String size = "";
        try {
            downloadCount = Long.parseLong(appList.get(position).getDownloadCount());
            if (downloadCount >= 1000) {
                if (downloadCount >= 10000) {
                    long tmpCount = downloadCount / 1000;

                    if (downloadCount >= 1000000) {
                        long tmpTenThousand = downloadCount / 10000;
                        if (downloadCount >= 100000000) {
                            sectionName = context.getString(R.string.theme_download_times_hundred_million_more)
                                    + context.getString(R.string.apprecommend_download_times);
                        }
                        else {
                            sectionName = String.valueOf(tmpTenThousand)
                                    + context.getString(R.string.theme_download_times_ten_thousand)
                                    + context.getString(R.string.apprecommend_download_times);
                        }
                    }
                    else {
                        double unit = tmpCount / 10.0;
                        long ge = tmpCount % 10;
                        if (ge == 0) {
                            sectionName = String.valueOf((int) unit) + context.getString(R.string.theme_download_times_ten_thousand)
                                    + context.getString(R.string.apprecommend_download_times);
                        }
                        else {
                            sectionName = String.valueOf(unit) + context.getString(R.string.theme_download_times_ten_thousand)
                                    + context.getString(R.string.apprecommend_download_times);
                        }
                    }
                }
                else {
                    sectionName = String.valueOf(downloadCount) + context.getString(R.string.apprecommend_download_times);
                }
            }
            else {
                sectionName = downloadCount + context.getString(R.string.apprecommend_download_times);
            }
            // The size is read only after formatting succeeds, so a parse failure drops it too.
            size = appList.get(position).getSize();
        }
        catch (Exception e) {
        }
        String result = sectionName + "   " + size;
        return result;
    }

    @Override
    public final String getSectionTitle(int position) {
        return appList.get(position).getDescription();
    }

    /**
     * Wraps the reply for the handler: state goes to position, requestId to timestamp and the
     * categoryId argument to state, which is where onItemInfo reads them back; it is posted as
     * message 3.
     */
    @Override
    public final void onBasicInfo(int state, BasicInfo info, long requestId, int categoryId) {
        RecommendMessage msg = new RecommendMessage(Objects.requireNonNull(handler));
        msg.position = state;
        msg.info = info;
        msg.timestamp = requestId;
        msg.state = categoryId;
        handler.sendMessage(handler.obtainMessage(3, msg));
    }

    /**
     * With more pages and no query running, asks for the next page from lastCursor, shows state 6
     * and scrolls toward the last row; offline it only toasts. Once paging ends it adds a 30 px
     * footer, at most once.
     */
    @Override
    public final void onLoadMore() {
        if (hasMore) {
            if (!isLoading) {
                if (NetworkUtils.isAnyNetworkConnected(context)) {
                    requestPage(categoryId, lastCursor);
                    listContainer.setState(6);
                    listView.setSelection(appList.size() - 1);
                }
                else {
                    showToast(R.string.setting_no_network_text);
                }
            }
        }
        else {
            if (null == footerView) {
                footerView = new ImageView(context);
                footerView.setBackgroundColor(context.getResources().getColor(R.color.setting_tab_background_color));
                footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 30));
                listView.addFooterView(footerView);
            }
        }
    }

    /**
     * Retries from lastCursor, so after a failed next page the same page is asked for again; with
     * lastCursor still null the first page is requested. Without a category id or while loading it
     * does nothing.
     */
    @Override
    public final void onReload() {
        if (null != categoryId) {
            if (!isLoading) {
                if (NetworkUtils.isAnyNetworkConnected(context)) {
                    showLoading();
                    requestPage(categoryId, lastCursor);
                }
                else {
                    showToast(R.string.setting_no_network_text);
                }
            }
        }
    }

    /**
     * Only pauses banner auto-scroll; no data is reloaded.
     */
    @Override
    public final void refresh() {
        if (bannerController != null) {
            bannerController.pause();
        }
    }

    /**
     * Acts on the appList row at position; offset is not used.
     */
    @Override
    public final void onPositionChanged(int position, int offset) {
        handleItemAction(appList.get(position), PatchSegment.BACKGROUND);
    }

    /**
     * For a tapped banner: posts a browse stat URL with gid 1006 when baseUrl and network allow,
     * logs opcode FT13006 with the banner's item id, then acts by level: 1 sends the banner to
     * tabCallback with request code 7936, 3 opens its icon URL through openUrlWithDeviceId, other
     * levels only log. index must lie inside bannerList.
     */
    @Override
    public final void onGalleryItemClick(int index) {
        if (null != bannerList && !bannerList.isEmpty()) {
            BannerInfo data = bannerList.get(index);
            if (null != data && !TextUtils.isEmpty(baseUrl) && NetworkUtils.isAnyNetworkConnected(context)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(baseUrl).append("?").append("gid=").append("1006").append("&").append("cid=")
                        .append(data.getItemType()).append("&").append("rid=").append(data.getItemId())
                        .append("&").append("n=").append(data.getItemRank()).append("&").append("atm=")
                        .append(System.currentTimeMillis()).append("&").append("a=").append("browse");

                if (blcService == null) {
                    blcService = this.externalService.getUploadConfig();
                }
                if (null != blcService) {
                    blcService.removeByName(stringBuilder.toString());
                }
            }

            TreeMap<String, String> value = new TreeMap<String, String>();
            value.put("opcode", "FT13006");
            value.put("d_app_banner", data.getItemId());
            if (null != externalService && null != externalService.getLogger()) {
                externalService.getLogger().recordMap(1, value);
            }
            if (data.getLevel() == 1) {
                Intent extra = new Intent();
                extra.putExtra("App_Recommend_Banner", data);
                extra.putExtra("App_Recommend_State_Url", baseUrl);
                extra.putExtra("App_Recommend_From", "banner");
                tabCallback.onActivityResult(7936, 1, extra);
            }
            else if (data.getLevel() == 3) {
                String targetUrl = data.getIconUrl();
                if (null != targetUrl) {
                    IntentLauncher.openUrlWithDeviceId(context, targetUrl, this.externalService.getCallback());
                }
            }
        }

    }

    /**
     * getItemAtPosition returns null for header and footer rows, so taps there end here, as do
     * taps on rows with index 5. When integer setting 110050 equals 1 the row's action runs at
     * once; otherwise the row goes to tabCallback with request code 7936 and the from value list.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemInfo summary = (ItemInfo) parent.getItemAtPosition(position);
        if (null == summary || summary.getIndex() == 5) {
            return;
        }

        if (this.externalService.getIntSetting("110050") == 1) {
            handleItemAction(summary, PatchSegment.BACKGROUND);
            return;
        }
        Intent extra = new Intent();
        extra.putExtra("App_Recommend_Summary", summary);
        extra.putExtra("App_Recommend_State_Url", baseUrl);
        extra.putExtra("App_Recommend_From", "list");
        tabCallback.onActivityResult(7936, 1, extra);
    }

    /**
     * Acts by the row's index: 1 opens the app if a launcher activity resolves, else installs from
     * a known file, else refreshes the row from its download task; 6 opens the app or toasts; 0, 3
     * and 4 refresh from the task when online. Each call first records the row in currentItem.
     * needBcakgroud is only passed on to the permission dialog's callback.
     */
    private void handleItemAction(ItemInfo summary, int needBcakgroud) {
        if (null == summary) {
            return;
        }
        currentItem = summary;
        DownloadObserverInfo downloadInfo;
        // Path and index are captured before any change, so the comparison and the mirrored path
        // below use the values the row had on entry.
        String localPath = summary.getName();
        int oldState = summary.getIndex();
        switch (summary.getIndex()) {
            case 1:
                // downloaded: launch if installed, otherwise install
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // On SDK 3 or below the intent stays unbound to the package and a toast is shown.
                if (DeviceUtils.getSdkVersion() > 3) {
                    IntentLauncher.setIntentTarget(intent, summary.getPackageName(), null);
                }
                else {
                    showToast(R.string.setting_app_recommend_open_errer_text);
                }

                // A resolved launcher activity means the package is installed; the first one is
                // started by name.
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                if (null != resolveInfos && resolveInfos.size() > 0) {
                    if (!IntentLauncher.startActivityWithAction(context, summary.getPackageName(),
                            resolveInfos.get(0).activityInfo.name, Intent.ACTION_VIEW,
                            new String[] { Intent.CATEGORY_LAUNCHER })) {
                        showToast(R.string.setting_app_recommend_open_errer_text);
                    }
                    return;
                }
                else {
                    // Without a stored path, the download task's file path is looked up and stored
                    // on the row through setName, even when it turns out null.
                    if (null == localPath) {
                        if (downloadService == null) {
                            downloadService = externalService.getDownloadController();
                        }
                        if (null != downloadService) {
                            DownloadObserverInfo info = downloadService.getTaskInfo(summary.getDownloadUrl());
                            localPath = info == null ? null : info.getFilePath();
                            summary.setName(localPath);
                        }
                    }
                    if (null != localPath) {
                        IntentLauncher.installApk(context, localPath);
                    }
                    else {
                        if (NetworkUtils.isAnyNetworkConnected(context)) {
                            if (downloadService == null) {
                                downloadService = externalService.getDownloadController();
                            }
                            downloadInfo = null;
                            if (null != downloadService) {
                                downloadInfo = downloadService.getTaskInfo(summary.getDownloadUrl());
                            }
                            // True means no permission dialog was needed; when a dialog is shown,
                            // this step is left to its callback.
                            if (showPermissionDialog(summary, needBcakgroud)) {
                                updateItemFromDownload(downloadInfo, summary);
                                // Only a changed index is mirrored: the appList row and recommend
                                // item with the same download URL get the new index and the path
                                // from entry, and the list refreshes.
                                if (oldState != summary.getIndex()) {
                                    int state = summary.getIndex();
                                    ItemInfo itemInfo = findItemByPackage(summary.getDownloadUrl());
                                    if (itemInfo != null) {
                                        itemInfo.setName(localPath);
                                        itemInfo.setIndex(state);
                                        listView.refresh();
                                    }
                                    updateRecommendItem(summary.getDownloadUrl(), state, localPath);
                                }
                            }
                        }
                        else {
                            showToast(R.string.setting_app_recommend_download_errer_text);
                            return;
                        }
                    }

                }

                break;
            case 6:
                // installed: launch
                Intent unLaunchIntent = new Intent("android.intent.action.MAIN", null);
                unLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                if (DeviceUtils.getSdkVersion() > 3) {
                    IntentLauncher.setIntentTarget(unLaunchIntent, summary.getPackageName(), null);
                }
                else {
                    showToast(R.string.setting_app_recommend_open_errer_text);
                }
                List<ResolveInfo> resolves = packageManager.queryIntentActivities(unLaunchIntent, 0);
                if (null != resolves && resolves.size() > 0
                        && IntentLauncher.startActivityWithAction(context, summary.getPackageName(),
                                resolves.get(0).activityInfo.name, Intent.ACTION_VIEW,
                                new String[] { Intent.CATEGORY_LAUNCHER })) {
                    break;
                }
                // Reached when nothing resolves or starting the activity fails.
                showToast(R.string.setting_app_recommend_open_errer_text);
                break;
            case 0:
            case 3:
            case 4:
                // download
                if (NetworkUtils.isAnyNetworkConnected(context)) {
                    if (downloadService == null) {
                        downloadService = externalService.getDownloadController();
                    }
                    downloadInfo = null;
                    if (null != downloadService) {
                        downloadInfo = downloadService.getTaskInfo(summary.getDownloadUrl());
                    }
                    if (showPermissionDialog(summary, needBcakgroud)) {
                        updateItemFromDownload(downloadInfo, summary);
                        if (oldState != summary.getIndex()) {
                            int state = summary.getIndex();
                            ItemInfo itemInfo = findItemByPackage(summary.getDownloadUrl());
                            if (itemInfo != null) {
                                itemInfo.setName(localPath);
                                itemInfo.setIndex(state);
                                listView.refresh();
                            }
                            updateRecommendItem(summary.getDownloadUrl(), state, localPath);
                        }
                    }
                }
                else {
                    showToast(R.string.setting_app_recommend_download_errer_text);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the external service's callback on every call; nothing is cached.
     */
    final String getUserId() {
        return externalService.getCallback().getUserId();
    }

    /**
     * Returns true when PermissionHelper gives no dialog, so the caller may go on now; otherwise
     * shows the dialog and returns false, leaving the work to the RecommendRefreshTask built with
     * the row and the int passed in. Setting 4135 is handed to the helper unchanged.
     */
    private boolean showPermissionDialog(ItemInfo summary, int oldState) {
        final String title = context.getString(R.string.request_external_storage_permission_title);
        final String content = context.getString(R.string.request_external_storage_permission_download_dict);
        final String settingBtnText = context.getString(R.string.request_permission_button_text);
        final String contentAgain = context.getString(R.string.request_external_storage_permission_download_dict_again);
        final int porTemp = inputService.getIntSetting(4135);
        RecommendRefreshTask callback = new RecommendRefreshTask(this, summary, oldState);
        Dialog mPermissionDialog = PermissionHelper.createWritePermissionDialog(
                context,
                title,
                content,
                settingBtnText,
                contentAgain,
                porTemp,
                callback);
        if (null != mPermissionDialog) {
            mPermissionDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Maps a download task to a row index: no task, or any status but 4, gives 2; status 4 gives 1
     * and stores the task's file path, so a later tap on the row installs it.
     */
    static private void updateItemFromDownload(DownloadObserverInfo info, ItemInfo summary) {
        if (null == info) {
            summary.setIndex(2);
            return;
        }

        switch (info.getStatus()) {
            case 4:
                summary.setIndex(1);
                summary.setName(info.getFilePath());
                break;
            default:
                summary.setIndex(2);
                break;
        }
    }

    /**
     * For the appList row and recommend item whose download URL equals the task URL, stores the
     * task's file path and sets index 0, and resets the row's state to 0. The list view refreshes
     * only once it exists.
     */
    public final void onDownloadProgress(DownloadObserverInfo downloadObserverInfo) {
        if (downloadObserverInfo == null) {
            return;
        }
        ItemInfo itemInfo = findItemByPackage(downloadObserverInfo.getUrl());
        if (itemInfo != null) {
            itemInfo.setName(downloadObserverInfo.getFilePath());
            itemInfo.setIndex(0);
            itemInfo.setState(0);
            if (listView != null) {
                listView.refresh();
            }
        }

        updateRecommendItem(downloadObserverInfo.getUrl(), 0, downloadObserverInfo.getFilePath());
    }

    /**
     * Maps a task status to a row index: running gives 2, error gives 1, status 5 gives 3, and
     * status 6 gives 4 unless its error code is 801704. The recommend item updates at once; the
     * appList row also gets the progress through setState, then list state 2. Any other status
     * changes nothing.
     */
    public final void onDownloadStateChanged(DownloadObserverInfo stateInfo) {

        if (stateInfo == null) {
            return;
        }
        int state = stateInfo.getStatus();
        ItemInfo itemInfo = null;
        // Only a default; it is applied only when one of the branches found a row.
        int introState = 1;
        String id = stateInfo.getUrl();
        if (TaskStatus.isRunning(state)) {
            itemInfo = findItemByPackage(id);
            introState = 2;
            updateRecommendItem(stateInfo.getUrl(), introState, stateInfo.getFilePath());
        }
        else if (TaskStatus.isError(state)) {
            itemInfo = findItemByPackage(id);
            introState = 1;
            updateRecommendItem(stateInfo.getUrl(), introState, stateInfo.getFilePath());
        }
        else if (state == 5) {
            itemInfo = findItemByPackage(id);
            introState = 3;
            updateRecommendItem(stateInfo.getUrl(), introState, stateInfo.getFilePath());
        }
        else if (state == 6 && stateInfo.getErrorCode() != 801704) {
            itemInfo = findItemByPackage(id);
            introState = 4;
            updateRecommendItem(stateInfo.getUrl(), introState, stateInfo.getFilePath());
        }
        if (itemInfo != null) {
            itemInfo.setName(stateInfo.getFilePath());
            itemInfo.setIndex(introState);
            itemInfo.setState(stateInfo.getProgress());
            listContainer.setState(2);
        }
    }

    /**
     * Despite its name and parameter, matches on download URL; returns the first match, or null
     * for a null list or URL.
     */
    private ItemInfo findItemByPackage(String packageName) {
        if (null == appList || packageName == null) {
            return null;
        }
        Iterator<ItemInfo> iterator = appList.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ItemInfo itemInfo = (ItemInfo) iterator.next();
            if (itemInfo != null && packageName.equals(itemInfo.getDownloadUrl())) {
                return itemInfo;
            }
        } while (true);
        return null;
    }

    /**
     * Clears isLoading and sets list state 7 before any check, so a failed reply still allows the
     * next request. A reply counts only with position 0, non-null info and isSuccess; then only
     * state 52 is handled, and any other state leaves the data as it is.
     */
    @Override
    public final void onItemInfo(RecommendMessage msg) {
        isLoading = false;
        listContainer.setState(7);
        int bannerState = msg.position;
        BasicInfo info = msg.info;
        int listState = msg.state;
        if (info == null || bannerState != 0) {
            onLoadResult(0);
            return;
        }
        boolean succeed = info.isSuccess();
        if (!succeed) {
            onLoadResult(0);
            return;
        }
        switch (listState) {
            case 52:
                // category page info
                RecommendPageInfo categoryPageInfo = (RecommendPageInfo) info;
                // A state URL in the reply replaces baseUrl for all later stat URLs; without one
                // the old value stays.
                if (categoryPageInfo.getStateUrl() != null) {
                    baseUrl = categoryPageInfo.getStateUrl();
                }

                // Banners and recommend items from every page are appended, never replaced.
                ArrayList<BannerInfo> bannerList = categoryPageInfo.getBannerList();
                if (bannerState == 0 && null != bannerList && !bannerList.isEmpty()) {
                    for (BannerInfo notifyInfo : bannerList) {
                        this.bannerList.add(notifyInfo);
                    }
                }

                ItemList itemList = categoryPageInfo.getPersonalizedList();
                if (null != itemList) {
                    ArrayList<com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo> personalizeds = itemList.getItems();
                    if (bannerState == 0 && null != personalizeds && !personalizeds.isEmpty()) {
                        for (com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo itemInfo : personalizeds) {
                            ItemInfo summary = new ItemInfo(itemInfo, 0);
                            this.recommendList.add(summary);
                        }
                    }
                }

                int total = categoryPageInfo.getTotal();
                ArrayList<com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo> regulars = categoryPageInfo.getRegularList();
                // New rows collect here first, so appList changes by a single addAll.
                ArrayList<ItemInfo> tmpAppList = new ArrayList<ItemInfo>();
                // A page with no regular entries counts as failure 0, and one whose entries are
                // all excluded as failure 1, even when banners or recommend items from it were
                // already added.
                if (bannerState == 0 && null != regulars && !regulars.isEmpty()) {
                    // drop entries whose package is in the excluded list
                    if (null == excludedPackages) {
                        // Read once and kept, so later pages filter against the same list.
                        excludedPackages = AppUtils.getInstalledPackageNames(context);
                    }
                    ArrayList<com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo> filterList = RecommendFilter
                            .excludeListed(regulars, excludedPackages);
                    // The counter and cursor follow the raw server page, before excluded
                    // packages are filtered out, so hasMore compares against the server's own
                    // total. For example, with a total of 45 and pages of 20, the count is 40
                    // after two pages and hasMore stays true; a third page of 5 brings it to
                    // 45 and paging stops. The next request starts from the sort index of the
                    // last raw entry. A page whose entries are all filtered out moves them on too.
                    loadedCount += regulars.size();
                    hasMore = loadedCount < total;
                    lastCursor = String.valueOf(regulars.get(regulars.size() - 1).getItemFlag());
                    if (null != filterList && filterList.size() != 0) {
                        for (com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo itemInfo : filterList) {
                            ItemInfo summary = new ItemInfo(itemInfo, 0);
                            tmpAppList.add(summary);
                        }

                        appList.addAll(tmpAppList);
                        DownloadObserverInfo downloadObserverInfo;
                        // The whole appList is checked against the download tasks, not only the
                        // new rows.
                        for (ItemInfo softInfo : appList) {

                            if (downloadService == null) {
                                downloadService = externalService.getDownloadController();
                            }

                            if (softInfo == null || downloadService == null) {
                                continue;
                            }
                            downloadObserverInfo = downloadService.getTaskInfo(softInfo.getDownloadUrl());
                            if (downloadObserverInfo == null) {
                                continue;
                            }

                            int dlState = downloadObserverInfo.getStatus();
                            // A task in error whose file exists at the full total size counts as
                            // downloaded: index 1 with its path. A file of 5242880 bytes with a
                            // total of 5242880 qualifies; one byte short does not.
                            if (TaskStatus.isError(dlState)) {
                                // a fully downloaded file can be installed right away
                                File file = new File(downloadObserverInfo.getFilePath());
                                if (file.exists() && file.length() == downloadObserverInfo.getTotalSize()) {
                                    softInfo.setIndex(1);
                                    softInfo.setName(downloadObserverInfo.getFilePath());
                                }
                            }
                        }

                        // appList is non-empty at this point, so onLoadResult(3) takes its branch
                        // that shows the list and sets state 2 again.
                        onDataReset();
                        onLoadResult(3);
                    }
                    else {
                        onLoadResult(1);
                    }
                }
                else {
                    onLoadResult(0);
                }

                break;
            default:
                break;
        }
    }
}
