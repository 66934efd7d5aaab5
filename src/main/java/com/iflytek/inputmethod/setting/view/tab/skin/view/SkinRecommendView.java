/*
 * Drives the recommended-skins page for one category: a grid of skin groups under an
 * auto-scrolling banner gallery and title, plus a floating popup for a promoted item. It acquires
 * three services at construction and registers with the data source once both the main and
 * external services are connected. Until then, loadPending defers the first load. Results arrive
 * in onProgressUpdate, which leads to showSkins rebuilding the header, popup and grid, and binding
 * the last grid cell calls onChanged for the next page. Lifecycle calls pause and resume the
 * gallery and popup; onDestroy unregisters callbacks and releases the services.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerList;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.blc.entity.SusiconItem;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.gallery.AutoScrollHandler;
import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerPagerAdapter;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.setting.base.grid.HeaderGridView;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ProgressListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataSource;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinNameCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.view.adapter.SkinBannerGridAdapter;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.gallery.GalleryItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class SkinRecommendView extends AbstractSkinListView implements ConnectionListener,
        GalleryListener, PageLifecycle, SkinNameCallback, ProgressListener, GalleryItemClickListener {

    private CustomGallery gallery;
    private IndicatedImageBanner banner;
    private LinearLayout container;
    private SkinBannerGridAdapter itemAdapter;
    private SkinGridAdapter gridAdapter;
    private TextView titleView;
    /**
     * Created lazily in showSkins and read by RecommendHandler when message 1 arrives.
     */
    OffsetPopupWindow popupWindow;

    NetworkRecommendSkin recommendSkin;
    /**
     * The first susicon of the current model, set in showSkins and read by
     * FloatWindowClickListener.
     */
    SusiconItem susiconItem;
    
    /**
     * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
     * constructs this view.
     */
    private Handler handler = new RecommendHandler(this);

    ExternalAssistManager externalService;
    private MainServiceClient mainService;

    /**
     * Keys every data source lookup and filters onProgressUpdate, which ignores any other taskId.
     */
    long categoryId;
    /**
     * Set when a load is wanted while services may be unready; onConnected starts the load, and
     * onPause clears the flag.
     */
    private boolean loadPending;

    ActivityResultHandler callback;

    private AutoScrollHandler galleryController;
    private BannerPagerAdapter bannerAdapter;

    public SkinRecommendView(Context context, long categoryId,
                             ActivityResultHandler callback, int tabType) {
        super(context);
        this.categoryId = categoryId;
        this.callback = callback;
        this.tabType = tabType;

        // Services are acquired by numeric key here and released with the same keys in onDestroy.
        externalService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        dataSource = (SkinDataSource) ServiceManager.acquire(this.context, 33);
        setDataSource(dataSource);

        // Registration happens here only if both services are already connected. Otherwise a
        // connection listener is added, and onConnected repeats the registration once
        // isServiceReady is true.
        if (!mainService.isConnected()) {
            mainService.addListener(this);
        } else if (!externalService.isConnected()) {
            externalService.addListener(this);
        } else {
            dataSource.registerMainListener(mainService);
            dataSource.registerExternalListener(externalService);
            dataSource.addSkinNameCallback(this);
        }

        // Filled only if the base class has not already set it.
        if (statCollector == null) {
            statCollector = externalService.getUploadConfig();
        }
    }

    private boolean isServiceReady() {
        return mainService.isConnected() && externalService.isConnected();
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final void onCreate(Intent intent) {
    }

    /**
     * Acts as the resume step: it marks the page resumed, restarts auto-scroll and schedules the
     * popup. RecommendHandler shows the popup only if the page is still resumed 300 ms later.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        setRequestState(RequestState.RESUMED);

        if (galleryController != null) {
            galleryController.resume();
        }

        postPopupShow();
    }

    @Override
    public final void onPause() {
        // Clearing loadPending means a service connection arriving while paused does not start a
        // load.
        loadPending = false;
        setRequestState(RequestState.PAUSED);

        if (galleryController != null) {
            galleryController.pause();
        }

        // The popup lives in its own window, so it is dismissed here rather than hidden with the
        // page.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (dataSource != null) {
            // Drops this category's cached recommend data before the listeners are removed.
            dataSource.removeRecommend(categoryId);
        }

        if (dataSource != null) {
            dataSource.removeProgressListener(this);
            dataSource.removeSkinNameCallback(this);
        }

        if (galleryController != null) {
            galleryController.stop();
            galleryController = null;
        }

        if (bannerAdapter != null) {
            bannerAdapter.release();
        }

        // Releases with the same keys used in the constructor.
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 33);
        ServiceManager.releaseAppService(33, false);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public final void initRootView() {
        // Inflated without a parent; the result is also what getContentView returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.setting_skin_recommend_view, null);
    }

    @Override
    protected final void initViews() {
        // gridView doubles as the initialized marker, so the lookups run once.
        if (gridView == null) {
            loadingLayout = (LinearLayout) rootView
                    .findViewById(R.id.setting_theme_wait_layout);
            loadingLayout.setOnClickListener(this);
            loadingText = (TextView) rootView.findViewById(R.id.setting_theme_wait_textview);
            loadingProgress = (ProgressBar) rootView.findViewById(R.id.setting_theme_wait_progressbar);
            errorImage = (ImageView) rootView.findViewById(R.id.setting_theme_load_error_imageview);

            gridView = (HeaderGridView) rootView.findViewById(R.id.setting_theme_recommend_grid);
            // Three columns, matching itemAdapter.setColumns(3) in showSkins.
            gridView.setNumColumns(3);
        }
    }

    @Override
    public final void onGalleryItemClick(int position) {
        if (recommendSkin != null) {

            // Gallery positions index the same banner list given to BannerDataProvider when the
            // gallery was built.
            NetworkRecommendSkinBannerItem item = (NetworkRecommendSkinBannerItem) recommendSkin.getBanners()
                    .get(position);
            if (item != null) {
                TreeMap<Object, Object> rawData = new TreeMap<Object, Object>();
                rawData.put("opcode", "FT13006");
                rawData.put("d_skin_banner", item.getTag());
                if (externalService != null && externalService.getLogger() != null)
                    externalService.getLogger().recordMap(1, rawData);

                // Type 3 banners are downloads. Storage-write permission is requested first with
                // request code 4 and the denial count kept under setting 4135, and
                // DownloadPermissionCallback queues the download once it is granted.
                if (item.getType() == 3) {
                    PermissionHelper.requestWritePermission((Activity) context,
                            context.getString(R.string.request_external_storage_permission_title),
                            context.getString(R.string.request_external_storage_permission_content_download_file),
                            context.getString(R.string.request_permission_button_text),
                            context.getString(R.string.request_external_storage_permission_again_content_download_file),
                            4,
                            mainService.getIntSetting(4135),
                            new DownloadPermissionCallback(this, item));
                } else {
                    // Other types become an ActionItem. A non-empty tag also sends a stat to
                    // logUrl before the action is dispatched.
                    ActionItem action = new ActionItem(item.getActionType(), item.getType(),
                            item.getParam());
                    action.label = item.getLabel();
                    String tag = item.getTag();
                    if (!TextUtils.isEmpty(tag))
                        sendStat(logUrl, null, tag);

                    SkinBannerActions.dispatchBannerAction(context, action, callback, externalService);

                    if (DebugLog.isDebugLogging()) {
                        DebugLog.debug("ThemeRecSub", "Banner Click Action = " + action);
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Adapter items are SkinBanner values; a null item at the position does nothing.
        SkinBanner item = (SkinBanner) parent.getAdapter()
                .getItem(position);

        if (item != null) {
            intent.setAction("com.iflytek.inputmethod.theme.switchto.detail");
            intent.putExtra("DetailsThemeInfo", item);
            intent.putExtra("ClassiflyThemeLogUrl", this.logUrl);
            // Result code 7424 with result 1 passes the chosen banner and the log URL to the
            // hosting page.
            callback.onActivityResult(7424, 1, intent);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the wait/error layout is handled. Tapping it retries from channel 0 when online, or
        // keeps the error state and toasts when offline.
        if (view.getId() == R.id.setting_theme_wait_layout) {
            if (NetworkUtils.isAnyNetworkConnected(context)) {
                loadSkins(0);
                showLoadingView();
            } else {
                showErrorState();
                showToastRes(R.string.tip_connection_network_fail_dialog);
            }
        }
    }

    @Override
    public final void onChanged() {
        // Paging runs only when updateHasMoreFlag found more items than are loaded and no request
        // is in flight. The loading flag absorbs repeated last-cell binds.
        if (!autoLoad || loading)
            return;

        if (NetworkUtils.isAnyNetworkConnected(context) && dataSource != null) {
            // The next page starts after the last item of the last loaded group.
            Pair<Integer, Long> params = null;
            ArrayList<NetworkRecommendSkinBannerList> recommendSkins = recommendSkin.getBannerGroups();
            if (recommendSkins != null) {
                ArrayList<SkinBanner> items = recommendSkins.get(recommendSkins.size() - 1).getItems();
                String recommand = recommendSkins.get(recommendSkins.size() - 1).getDesc();
                if (items != null && items.size() > 0 && recommand != null) {
                    // desc is parsed as an int. For example, a last group with desc "5" whose last
                    // item has id 9012 gives reportStat(5, 9012, categoryId); a non-numeric desc
                    // throws NumberFormatException.
                    int recode = Integer.valueOf(recommand);
                    long channelId = items.get(items.size() - 1).getId();

                    params = new Pair<>(recode, channelId);
                }
            }

            // Without a usable last group, recode 0 and the previous channelId are sent.
            int recode = 0;
            if (params != null) {
                this.channelId = params.second;
                recode = params.first;
            }

            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("moresame", "loadMoreSkin" + this.channelId);
            }

            dataSource.reportStat(recode, this.channelId, categoryId);

            // Cleared in onProgressUpdate when the data source reports back for this category.
            loading = true;
            showLoadMoreHint();
        } else {
            showToastRes(R.string.tip_connection_network_fail_dialog);
        }
    }

    /**
     * Compares the server total with the items loaded so far. For example, a total of 60 with
     * groups of 18 and 12 items gives 30 loaded, so autoLoad is true; 30 of 30 makes it false.
     * Each group's item list must be non-null.
     */
    private void updateHasMoreFlag() {
        if (recommendSkin != null) {
            int count = recommendSkin.getTotalCount();
            int current = 0;
            ArrayList<NetworkRecommendSkinBannerList> recommendSkins = recommendSkin.getBannerGroups();
            if (recommendSkins != null) {
                for (NetworkRecommendSkinBannerList item : recommendSkins) {
                    current += item.getItems().size();
                }
            }

            autoLoad = count > current;
        }
    }

    @Override
    protected final void loadDataFromIntent(Intent intent) {
        if (dataSource != null) {
            dataSource.addProgressListener(this);

            // Resetting to 0 makes a fresh load start from the first channel.
            channelId = 0;


            // Three paths follow. Existing data only refreshes the grid, and cached data from the
            // data source is shown directly. Otherwise a network load starts when online, or the
            // error state is shown when offline.
            if (!isSkinListEmpty()) {
                postPopupShow();
                refreshSkinList();
            } else {
                recommendSkin = dataSource.getRecommendSkin(categoryId);
                if (!isSkinListEmpty()) {
                    updateHasMoreFlag();

                    if (gridAdapter == null) {
                        showSkins(recommendSkin);
                    }

                    refreshSkinList();
                } else if (NetworkUtils.isAnyNetworkConnected(context)) {
                    showLoadingView();

                    // loadPending is set even when the services are ready. A later onConnected
                    // then calls loadSkins again, but the loading guard turns that into a no-op.
                    loadPending = true;
                    if (isServiceReady()) {
                        loadSkins(this.channelId);
                    }

                    // A null intent skips the stat, while a missing extra defaults to true and
                    // logs it. Category 6104 maps to d_ranking, 700 to d_assort, and 400 or any
                    // other id to d_recommend.
                    if (intent != null && intent.getBooleanExtra("tab_view_be_switched_from_other", true)) {
                        TreeMap<Object, Object> rawData = new TreeMap<Object, Object>();
                        rawData.put("opcode", "FT13001");
                        String subtab = "d_recommend";
                        if (categoryId == 400L) {
                            subtab = "d_recommend";
                        } else if (categoryId == 6104L) {
                            subtab = "d_ranking";
                        } else if (categoryId == 700L) {
                            subtab = "d_assort";
                        }
                        rawData.put(subtab, "other");
                        if (externalService != null && externalService.getLogger() != null)
                            externalService.getLogger().recordMap(1, rawData);
                    }
                } else {
                    showErrorState();
                    showToastRes(R.string.tip_connection_network_fail_dialog);
                }
            }
        }
    }

    private void loadSkins(long channelId) {
        // A request already in flight makes this a no-op; loading is reset only in
        // onProgressUpdate.
        if (!loading) {
            dataSource.markUsed(channelId, categoryId);

            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("moresame", "loadData" + channelId);
            }

            loading = true;
        }
    }

    @Override
    protected final void showContentState() {
        super.showContentState();
        // Rebuilds the header and grid with the current model each time the content state is
        // entered.
        showSkins(recommendSkin);
    }

    private void showSkins(NetworkRecommendSkin model) {
        if (model != null) {
            // Each header part is built only while its field is null, so repeat calls mostly
            // refresh the grid items.
            if (container == null) {
                container = new LinearLayout(context);
                container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                container.setOrientation(LinearLayout.VERTICAL);
            }

            // When the model has no banners, galleryController stays null and this block runs
            // again on the next call.
            if (galleryController == null) {
                final List<NetworkRecommendSkinBannerItem> banners = model.getBanners();

                if (banners != null && !banners.isEmpty()) {
                    gallery = new CustomGallery(context);
                    gallery.setGalleryItemClickListener(this);

                    bannerAdapter = new BannerPagerAdapter(context, new BannerDataProvider(this, banners));
                    gallery.setGalleryAdapter(bannerAdapter);

                    banner = new IndicatedImageBanner(context);
                    banner.setGalleryListener(this);
                    // The banner height is 30% of the screen width, so a 1080 px wide screen gives
                    // 324 px.
                    int height = (int) (0.3f * ScreenMetrics.getScreenWidth(context));
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, height);
                    banner.setLayoutParams(layoutParams);
                    banner.setGallery(gallery);

                    galleryController = new AutoScrollHandler(banner);

                    container.addView(banner);
                }

                // Auto-scroll starts in step with the current request state, so data arriving
                // while paused does not scroll.
                if (requestState == RequestState.RESUMED) {
                    if (galleryController != null) {
                        galleryController.resume();
                    }
                } else {
                    if (galleryController != null) {
                        galleryController.pause();
                    }
                }
            }

            if (titleView == null) {
                final List<NetworkRecommendSkinBannerItem> banners = model.getBanners();
                final String desc = model.getTitle();
                // The title needs both banners and a non-null title string; otherwise it is
                // retried on the next call.
                if (banners != null && banners.size() > 0
                        && desc != null) {
                    titleView = new TextView(context);
                    titleView.setText(desc);
                    titleView.setTextColor(context.getResources().getColor(R.color.classify_skin_title_color));
                    titleView.setTextSize(15f);
                    titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    int paddingLeft = (int) context.getResources()
                            .getDimension(R.dimen.DIP_10);
                    int paddingTop = (int) context.getResources()
                            .getDimension(R.dimen.DIP_18);
                    int paddingRight = (int) context.getResources()
                            .getDimension(R.dimen.DIP_3);
                    int paddingBottom = 0;
                    titleView.setPadding(paddingLeft, paddingTop, paddingRight,
                            paddingBottom);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleView.setLayoutParams(params);
                    container.addView(titleView);
                }
            }

            // Skipped while the popup is showing, so susiconItem is not replaced under a visible
            // popup.
            if (popupWindow == null || !popupWindow.isShowing()) {
                if (model.getSusicons() != null && model.getSusicons().size() > 0) {
                    susiconItem = (SusiconItem) model.getSusicons().get(0);
                    if (susiconItem != null) {
                        if (popupWindow == null) {
                            TextView floatView = new TextView(context);
                            // Spaces are removed first. Titles over 5 characters are cut to 6 and
                            // drawn at 16 sp, exactly 5 characters use 17 sp, and shorter ones use
                            // 18 sp. For example, "ab cdefgh" becomes "abcdefgh" and then "abcdef"
                            // at 16 sp.
                            String title = susiconItem.getTitle().replace(" ", "");
                            int length = title.length();
                            float size = 18f;
                            if (length > 5) {
                                title = title.substring(0, 6);
                                size = 16f;
                            } else if (length == 5) {
                                size = 17f;
                            }
                            floatView.setText(title);
                            floatView.setTextSize(size);
                            floatView
                                    .setBackgroundResource(R.drawable.setting_recommend_app_float_window_bg);
                            floatView.setGravity(Gravity.CENTER);
                            floatView.setTextColor(context.getResources().getColor(
                                    R.color.setting_recommend_app_float_window_content_text_color));
                            floatView.setOnClickListener(new FloatWindowClickListener(this));

                            // The popup never takes focus or the input method. It dismisses on
                            // outside touches, and with clipping off it may extend past the screen
                            // edge.
                            popupWindow = new OffsetPopupWindow(context);
                            popupWindow.setWidth((int) context.getResources().getDimension(R.dimen.DIP_32));
                            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                            popupWindow
                                    .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                            popupWindow.setBackgroundDrawable(null);
                            popupWindow.setFocusable(false);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setContentView(floatView);
                            popupWindow.setClippingEnabled(false);
                            popupWindow.setAnimationStyle(R.style.PopupAnimation);
                        }

                        postPopupShow();
                    }
                }
            }

            if (gridAdapter == null) {
                itemAdapter = new SkinBannerGridAdapter(context, this);
                itemAdapter.setColumns(3);
                // The container becomes a grid header only when a banner was built.
                if (banner != null) {
                    ((HeaderGridView) gridView).addHeaderView(container);
                }
                // The view passes itself as the ItemChangeListener, so last-cell binds reach
                // onChanged; the adapter reads recommendSkin's groups at this point.
                gridAdapter = new SkinGridAdapter(this, itemAdapter, context, this);
                gridAdapter.init();
                gridAdapter.setGridView(gridView);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(this);
                gridView.setOnScrollListener(ImageLoader.createScrollListener(context, null));
            }
            // Items are reloaded from the data source on every call, not only when the adapter is
            // first built.
            itemAdapter.setItems(dataSource.getRecommendSkins(categoryId));
            gridAdapter.refresh();
        }
    }

    private boolean isSkinListEmpty() {
        return recommendSkin == null
                || recommendSkin.getBannerGroups() == null
                || recommendSkin.getBannerGroups().isEmpty();
    }

    private void refreshSkinList() {
        if (gridAdapter != null) {
            itemAdapter.setItems(dataSource.getRecommendSkins(categoryId));
            gridAdapter.refresh();
        }
    }

    @Override
    public final void onPageChanged(int what, int oldIndex) {
    }

    @Override
    public final void onTouchDown() {
        if (galleryController != null) {
            galleryController.pause();
        }
    }

    @Override
    public final void onTouchUp() {
        if (galleryController != null) {
            galleryController.resume();
        }
    }

    private void postPopupShow() {
        // Message 1 is handled by RecommendHandler, which rechecks state when it arrives.
        handler.sendEmptyMessageDelayed(1, 300);
    }
    @Override
    public final void onProgressUpdate(int count, long taskId) {
        if (taskId == categoryId) {
            // Clearing loading lets loadSkins and onChanged issue new requests.
            loading = false;
            showLoadingState();

            recommendSkin = dataSource.getRecommendSkin(taskId);

            if (isSkinListEmpty()) {
                showErrorState();
            } else {
                updateHasMoreFlag();
                // With data present, a count of 0 sends the stat URL with the current channelId
                // and shows the content. Any other count keeps what is shown and toasts, choosing
                // the network message when offline.
                if (count == 0) {
                    if (recommendSkin != null) {
                        sendStat(recommendSkin.getStatUrl(), String.valueOf(channelId), null);
                    }

                    showContentState();
                } else if (!NetworkUtils.isAnyNetworkConnected(context)) {
                    showToastRes(R.string.tip_connection_network_fail_dialog);
                } else {
                    showToastRes(R.string.setting_get_skin_fail);
                }
            }
        }
    }

    @Override
    public final void onCode(int statusFlag) {
        // Only flag 16 refreshes the grid; other flags are ignored.
        if (statusFlag == 16) {
            refreshSkinList();
        }
    }

    @Override
    public final void onName(String name) {
        refreshSkinList();
    }

    @Override
    public final void onConnected() {
        // Runs for whichever service connects; registration happens only once both report
        // connected.
        if (isServiceReady()) {
            dataSource.registerMainListener(mainService);
            dataSource.registerExternalListener(externalService);
            dataSource.addSkinNameCallback(this);
        }

        // A load deferred by loadDataFromIntent starts here once both services are up.
        if (loadPending && isServiceReady()) {
            loadSkins(this.channelId);
        }
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        // Code 4 matches the request in onGalleryItemClick. A denial bumps the count under setting
        // 4135, which the next request receives.
        if (requestCode == 4) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    int count = mainService.getIntSetting(4135);
                    Toast.makeText(context, R.string.request_external_storage_permission_failed_toast_tip,
                            Toast.LENGTH_SHORT).show();
                    mainService.setIntSetting(4135, count + 1);
                }
            }
        }
    }
}
