/*
 * Runs the expression settings screen, which has three modes: an online catalogue with a scrolling
 * banner (mode 1), the locally saved list (mode 0), and an edit mode for ticking, deleting and
 * reordering local items (mode 2). The constructor acquires two services. Work starts only once
 * both report connected, either directly in init or later through onConnected. Callbacks from
 * those services are forwarded as messages to ExpressionHandler. The view also serves as the
 * adapter's data source, and each getter answers from the online list and map in mode 1 or from
 * the local ones otherwise. onPause saves a reordered list, and onDestroy releases both services.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.imageloader.download.ImageUriScheme;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.assist.blc.entity.ResourceInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadConstants;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.base.gallery.AutoScrollHandler;
import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerPagerAdapter;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.setting.base.list.dragsortlist.DragSortListView;
import com.iflytek.inputmethod.setting.base.list.dragsortlist.OnItemMoveListener;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.setting.base.popup.TipPopup;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.classify.BannerActionHandler;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.gallery.GalleryItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Every getter the adapter calls branches on mode, so mode and the matching list and map must be
 * changed together before notifyDataSetChanged is called; otherwise rows are built from the wrong
 * collection.
 */
public final class ExpressionManagerView extends BaseExpressionView implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ConnectionListener,
    BasicInfoCallback, EmojiConfigCallback, GalleryListener, ExpressionDataSource, ExpressionActionListener, GalleryItemClickListener {
    /**
     * Host hook through which this view opens the detail page, the import page and banner targets,
     * each with its own request code.
     */
    private ActivityResultHandler callback;
    ExpressionManagerAdapter adapter;
    /**
     * Passed as text as the first argument of each online query in loadNetItems.
     */
    long lastUpdateTime;
    /**
     * When non-null, saveLocalItems puts this item at the front of the list it sends to the main
     * service.
     */
    EmojiConfigItem pendingItem;
    boolean netDataLoaded;
    boolean localDataLoaded;
    boolean loadTimedOut;
    String installedKey;
    /**
     * True between onResume and onPause; showNetItems and showTip do their banner and popup work
     * only while it is set.
     */
    boolean active = true;
    private ImageView footerImage;
    /**
     * Decides what onLastItemBound does when the last row is bound: query the next page while
     * true, otherwise add a footer spacer.
     */
    boolean hasMore;
    /**
     * Local expressions in display order; saveLocalItems sends this order, and select-all compares
     * its size against selectedItems.
     */
    ArrayList<EmojiConfigItem> localItems;
    /**
     * Items ticked in edit mode; the delete button is enabled only while it is non-empty, and
     * delete sends each item's emoji id.
     */
    ArrayList<EmojiConfigItem> selectedItems;
    /**
     * Together with mode 2, tells saveLocalItems that the order must be written back;
     * refreshLocalList also uses it to re-check the manage button.
     */
    boolean listChanged;
    /**
     * Starts as the app's own version code; init replaces it with the intent extra, which defaults
     * to 0 when the extra is absent.
     */
    private int minVersion;
    /**
     * Id returned by the most recent query; onDestroy hands it back through setLastUpdateTime.
     */
    private long requestId;
    /**
     * 1 is the online list, 0 is local browsing, 2 is local editing; the screen opens in mode 1.
     */
    int mode = 1;
    boolean allSelected = false;
    Button manageButton;
    Button importButton;
    LinearLayout headerLayout;
    ListView listView;
    TextView titleView;
    private LinearLayout backLayout;
    /**
     * Receives the service callbacks as numbered messages, so the views are updated on the
     * handler's thread rather than the caller's.
     */
    private Handler handler = new ExpressionHandler(this);
    protected Dialog progressDialog;
    private View editView;
    TextView editTipView;
    Button selectAllButton;
    Button deleteButton;
    LinearLayout waitLayout;
    private ProgressBar waitProgress;
    private ImageView errorImage;
    LinearLayout tipLayout;
    private View tipView;
    /**
     * Tip popup that drops down under the import button; it is built on the first showTip call and
     * reused afterwards.
     */
    OffsetPopupWindow popupWindow;
    /**
     * Lazily created the first time the list end is reached while more pages exist.
     */
    private TipPopup loadingDialog = null;
    CustomGallery gallery;
    BannerPagerAdapter galleryBannerListener;
    IndicatedImageBanner bannerView;
    AutoScrollHandler autoScroller;
    /**
     * Online items in row order; the adapter position minus the header row indexes into it.
     */
    ArrayList<NetExpressionInfoItem> netItems;
    ArrayList<ResourceInfo> bannerItems;
    /**
     * Online items keyed by title, which is the key getItemKey returns in mode 1.
     */
    TreeMap<String, NetExpressionInfoItem> netItemMap;
    /**
     * Local items keyed by emoji id, which is the key getItemKey returns outside mode 1.
     */
    TreeMap<String, EmojiConfigItem> localItemMap;
    /**
     * Most recent resume intent, kept so that onConnected can still log a notice launch when the
     * services were not ready at resume time.
     */
    private Intent pendingIntent;
    private String environment;
    OperationService netService;
    ExternalAssistManager externalService;
    MainServiceClient mainService;
    /**
     * Obtained from the external service once both services are connected; both download paths do
     * nothing while it is null.
     */
    private DownloadController downloadManager;
    /**
     * Set from the online response. It builds the browse entry name in showNetItems and is passed
     * on to the detail page.
     */
    String logUrl;
    String pageUrl;
    private View rootView;

    /**
     * Services 48 and 16 are acquired here and released in onDestroy, so every constructed view
     * must be destroyed to balance the counts.
     */
    public ExpressionManagerView(Context context, ActivityResultHandler callBack) {
        super(context);
        callback = callBack;
        externalService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        minVersion = AppUtils.getAppVersionCode(this.context.getPackageName(), this.context);
    }

    /** Resets the list after the selected local expressions have been deleted. */
    final void onDeleteFinished() {
        adapter.refreshState();
        // Hides the manage button once the last local item is gone, so edit mode cannot be entered
        // on an empty list.
        if (isLocalEmpty()) {
            manageButton.setVisibility(View.GONE);
        }
        selectAllButton.setText(R.string.allselect);
        adapter.setSelectAll(allSelected);
        selectedItems.clear();
        if (!selectedItems.isEmpty()) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
        if (progressDialog != null) {
            // Closes the wait dialog that the delete click opened before it sent the delete
            // requests.
            progressDialog.dismiss();
        }
    }

    /** Refreshes the list after the local expressions changed. */
    final void refreshLocalList() {
        // In mode 1 the manage button is only re-evaluated after a change. The adapter can still
        // be null there because the list is built lazily, which is why the method returns early.
        // Mode 0 reaches the final notify.
        if (mode == 1) {
            if (listChanged) {
                updateManageButton();
            }
            if (adapter == null) {
                return;
            }
        } else if (mode == 2) {
            // In edit mode, emptying the list shows the empty tip straight away.
            if (isLocalEmpty()) {
                tipLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the online expressions, creating the banner on first use. */
    final void showNetItems() {
        // Ignored outside mode 1, so online data that arrives while the local list is showing does
        // not pull the banner or the list back.
        if (mode == 1) {
            if (active) {
                if (waitLayout.getVisibility() == View.VISIBLE) {
                    waitLayout.setVisibility(View.GONE);
                    waitLayout.setClickable(false);
                }
                // Builds the list on first arrival; later calls reuse it.
                initListView();
                // The banner is created only once and only when banner data exists. Later calls
                // skip this block and just refresh the rows.
                if (gallery == null && bannerItems != null && !bannerItems.isEmpty()) {
                    gallery = new CustomGallery(context);
                    gallery.setGalleryItemClickListener((GalleryItemClickListener) this);
                    galleryBannerListener = new BannerPagerAdapter(context, new BannerAdapter(this));
                    gallery.setGalleryAdapter(galleryBannerListener);
                    bannerView = new IndicatedImageBanner(context);
                    // banner height is 30% of the screen width
                    int bannerHeight = (int) (ScreenMetrics.getScreenWidth(context) * 0.3F);
                    // The width -1 is MATCH_PARENT. With a 1080 px wide screen the height is 1080
                    // × 0.3 = 324 px.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, bannerHeight);
                    bannerView.setLayoutParams(params);
                    bannerView.bindGallery(gallery);
                    bannerView.setGalleryListener(this);
                    headerLayout.addView(bannerView);
                    autoScroller = new AutoScrollHandler(bannerView);
                    // Auto scrolling starts right away; onPause, onTouchDown and the mode switches
                    // pause it again.
                    autoScroller.resume();
                }
                adapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(logUrl) && NetworkUtils.isAnyNetworkConnected(context)) {
                    // With a logUrl of u the name becomes "u?gid=16&a=browse", and that exact name
                    // is passed to removeByName.
                    StringBuilder builder = new StringBuilder().append(logUrl).append("?").append("gid=").append(16)
                            .append("&").append("a=").append("browse");
                    // Fetches the service lazily if loadNetItems never obtained it; unlike
                    // loadNetItems, no listener is registered here.
                    if (netService == null) {
                        netService = externalService.getUploadConfig();
                    }
                    if (netService != null) {
                        netService.removeByName(builder.toString());
                    }
                }
            }
            // The main-service flag 8217 limits the tip to one time: it is set true right after
            // showTip, so later calls skip it.
            if (!mainService.getFlag(8217)) {
                showTip();
                mainService.setFlag(8217, true);
            }
        }
    }

    final void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    /** Switches back from the local list to the online expressions. */
    final void enterNetMode() {
        mode = 1;
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            autoScroller.resume();
        }
        manageButton.setText(R.string.expression_manager);
        importButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.setting_expression);
        if (tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.GONE);
        }
        // Shows the retry state when the online list is still empty on return from the local list.
        if ((netItems == null || netItems.isEmpty()) && mode == 1) {
            showLoadFailed();
        }
        updateManageButton();
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
        // Scrolls back to the top, since the row count usually differs between the two lists.
        listView.setSelection(0);
        listView.invalidate();
    }

    /**
     * The null check makes repeated calls harmless. The header is added before setAdapter, and
     * that header row is why onItemClick subtracts one from the position.
     */
    final void initListView() {
        if (listView == null) {
            adapter = new ExpressionManagerAdapter(context, this);
            adapter.setListener(this);
            listView = (DragSortListView) rootView.findViewById(R.id.expression_manager_show_listview);
            ((DragSortListView) listView).setDragListener(dragListener);
            // ImageLoader's scroll listener is attached so image loading follows list scrolling.
            listView.setOnScrollListener(ImageLoader.createScrollListener(context, null));
            listView.setOnItemClickListener(this);
            headerLayout = new LinearLayout(context);
            listView.addHeaderView(headerLayout);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The wait layout is made unclickable while loading, so taps cannot start another request
     * until showLoadFailed turns it into a retry button.
     */
    private void showWaiting() {
        titleView.setText(R.string.setting_expression);
        if (tipLayout.getVisibility() == View.VISIBLE)
            tipLayout.setVisibility(View.GONE);
        waitTextView.setText(R.string.setting_waiting_button_text);
        waitLayout.setClickable(false);
        waitProgress.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
    }

    final void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Turns the wait layout into a retry control: once it is clickable, onClick on it calls
     * showWaiting and loadNetItems again.
     */
    final void showLoadFailed() {
        cancelLoading();
        waitLayout.setVisibility(View.VISIBLE);
        if (waitLayout.getVisibility() == View.VISIBLE) {
            waitProgress.setVisibility(View.GONE);
            waitTextView.setText(R.string.setting_reload_button_text);
            waitLayout.setClickable(true);
            errorImage.setVisibility(View.VISIBLE);
        }
        // The toast appears only when no network is connected; other failures show just the retry
        // state.
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            ToastUtils.showToastResId(context, R.string.tip_suggestion_send_no_net, true);
        }
    }

    private TextView waitTextView;

    @Override
    public final int getViewType() {
        // Fixed identifier returned to the view framework.
        return 6656;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    /**
     * Records nothing when the external service has no logger.
     */
    private void logStat(int type, HashMap<String, String> map) {
        LogSink logProcessor = externalService.getLogger();
        if (logProcessor != null) {
            logProcessor.recordMap(type, map);
        }
    }

    /**
     * Acts only on intents marked as opened from a notice. It logs the notice id and message
     * position (0 when absent) as a type 11 record, and adds a type 1 record for the two known
     * action types.
     */
    private void handleNotice(Intent intent) {
        if (intent.getBooleanExtra(InputIntentKeys.EXTRA_FROM_NOTICE, false)) {
            HashMap<String, String> map = new HashMap<String, String>();
            int notice_id = intent.getIntExtra(InputIntentKeys.EXTRA_NOTICE_ID, 0);
            int pos = intent.getIntExtra(InputIntentKeys.EXTRA_MSG_POSITION, 0);
            map.put("opcode", "FD03003");
            map.put("notice_id", String.valueOf(notice_id));
            map.put("msg_scn_pos", String.valueOf(pos));
            logStat(11, map);

            int fa_type = intent.getIntExtra(InputIntentKeys.EXTRA_ACTION_TYPE, 0);
            if (fa_type == InputIntentKeys.ACTION_WORD_PLUS) {
                HashMap<String, String> order = new HashMap<String, String>();
                order.put("opcode", "FT13004");
                order.put("d_word_plus", "act");
                logStat(1, order);
            } else if (fa_type == InputIntentKeys.ACTION_RECOMMEND) {
                HashMap<String, String> order = new HashMap<String, String>();
                order.put("opcode", "FT13001");
                order.put("d_recommend", "act");
                logStat(1, order);
            }
        }
    }

    @Override
    public final void init(Intent intent) {
        // Every view lookup below depends on this inflated root, so it has to come first.
        rootView = LayoutInflater.from(context).inflate(R.layout.expression_manager, null);
        netItems = new ArrayList<NetExpressionInfoItem>();
        localItems = new ArrayList<EmojiConfigItem>();
        selectedItems = new ArrayList<EmojiConfigItem>();
        backLayout = (LinearLayout) rootView.findViewById(R.id.expression_manager_back);
        backLayout.setOnTouchListener(this);
        manageButton = (Button) rootView.findViewById(R.id.btn_expression_manager);
        manageButton.setOnClickListener(this);
        // The manage button stays hidden and disabled until updateManageButton finds local items.
        manageButton.setVisibility(View.INVISIBLE);
        manageButton.setEnabled(false);
        manageButton.setClickable(false);
        importButton = (Button) rootView.findViewById(R.id.btn_expression_import);
        importButton.setOnClickListener(this);
        importButton.setVisibility(View.VISIBLE);
        // The import button is visible but starts disabled.
        importButton.setEnabled(false);
        importButton.setClickable(true);
        titleView = (TextView) rootView.findViewById(R.id.expression_title);
        waitLayout = (LinearLayout) rootView.findViewById(R.id.expression_manager_wait_layout);
        waitLayout.setOnClickListener(this);
        waitProgress = (ProgressBar) rootView.findViewById(R.id.expression_manager_wait_progressbar);
        waitTextView = (TextView) rootView.findViewById(R.id.expression_manager_wait_textview);
        errorImage = (ImageView) rootView.findViewById(R.id.expression_manager_wait_error_imageview);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.expression_tip);
        tipView = LayoutInflater.from(context).inflate(R.layout.expression_tip, null);
        editView = rootView.findViewById(R.id.expression_edit);
        editTipView = (TextView) rootView.findViewById(R.id.expression_edit_tip);
        selectAllButton = (Button) rootView.findViewById(R.id.all_select);
        selectAllButton.setOnClickListener(this);
        deleteButton = (Button) rootView.findViewById(R.id.expression_delete);
        deleteButton.setOnClickListener(this);

        // Extras from the launching intent override the version computed in the constructor.
        if (intent != null) {
            minVersion = intent.getIntExtra("Expression_Min_Version", 0);
            environment = intent.getStringExtra("Expression_Environment");
        }

        // The waiting state is shown before any request, so a slow connection shows a spinner
        // rather than an empty list.
        showWaiting();
        // When both services are already connected, loading starts now. Otherwise this view
        // registers with whichever is missing, and onConnected repeats the same start steps.
        if (externalService.isConnected() && mainService.isConnected()) {
            initDownloadManager();
            this.handler.removeMessages(8);
            // Message 8 is scheduled 5000 ms ahead. Removing it first leaves only one pending copy
            // if the start path runs twice.
            this.handler.sendEmptyMessageDelayed(8, 5000L);
            mainService.addEmojiListener(this);
            loadNetItems();
        } else {
            if (!externalService.isConnected())
                externalService.addListener(this);
            if (!mainService.isConnected())
                mainService.addListener(this);
        }
    }

    @Override
    public final void onResume(Intent intent) {
        active = true;
        // Focus is taken so that BackKeyListener receives key events.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener(this));
        if (intent != null) {
            // The "local" extra opens straight into the local list.
            if (intent.getBooleanExtra("local", false)) {
                enterLocalMode();
            }
            // Kept even when the services are down, so onConnected can log the notice later.
            pendingIntent = intent;
            if (externalService.isConnected() && mainService.isConnected())
                handleNotice(intent);
        }
        if (autoScroller != null) {
            autoScroller.resume();
        }
    }

    @Override
    public final void onPause() {
        active = false;
        if (autoScroller != null) {
            autoScroller.pause();
        }
        if (downloadManager != null)
            downloadManager.pauseAll();
        // Writes back an order changed in edit mode before the screen leaves; saveLocalItems does
        // nothing in other modes.
        saveLocalItems();
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if (handler != null) {
            // Drops every pending message, including the timed 8 and 1; resume does not post them
            // again.
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        active = false;
        handler.removeCallbacksAndMessages(null);
        if (autoScroller != null) {
            autoScroller.stop();
            autoScroller = null;
        }
        if (netService != null) {
            // Hands the last request id back to the online service before its state is reset.
            netService.setLastUpdateTime(requestId);
            netService.reset();
        }
        mainService.removeEmojiListener(this);
        externalService.removeListener(this);
        // Balances the two acquire calls made in the constructor.
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 1) {
            // The header row shifts positions by one. For example, a click on row 3 opens netItems
            // index 2. The bounds stop a header or footer click from being read as an item.
            int pos = position - 1;
            if (pos >= 0 && pos < netItems.size()) {
                NetExpressionInfoItem item = netItems.get(pos);
                // Flag 0 opens the detail page, passing the index as text, the item, logUrl and
                // the local state from indexOfKey. Flag 1 starts a download directly. Other flags
                // do nothing.
                int state = item.getFlag();
                if (state == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("Expression_ItemId", String.valueOf(pos));
                    intent.putExtra("Expression_Summary", item);
                    intent.putExtra("logurl", logUrl);
                    intent.putExtra("exp_state", indexOfKey(item.getTitle()));
                    callback.onActivityResult(6912, 1, intent);
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                    if (handler != null) {
                        // Removes the pending tip messages 1 and 2 because the screen is about to
                        // be covered.
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                    }
                } else if (state == 1) {
                    int sdkInt = DownloadConstants.DOWNLOAD_FLAG;
                    downloadItem(item);
                }
            }
        } else if (mode == 2) {
            // In edit mode the click only records the row, again shifted past the header; clicks
            // in mode 0 are ignored.
            adapter.setPendingPosition(position - 1);
        }
    }

    @Override
    public final void onGalleryItemClick(int i) {
        // The index comes from the banner adapter and points straight into bannerItems.
        BannerActionHandler.handleBannerAction(context, bannerItems.get(i), callback, externalService);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // A tap on the wait layout is only possible in the retry state, and it restarts the online
        // query.
        if (id == R.id.expression_manager_wait_layout) {
            showWaiting();
            loadNetItems();
        } else if (id == R.id.btn_expression_manager) {
            // The manage button cycles the modes: 1 goes to local browsing, 0 goes to edit, and
            // edit goes back to 0 through exitEditMode.
            if (mode == 1) {
                logEvent("1118");
                enterLocalMode();
            } else if (mode == 0) {
                logEvent("1119");
                mode = 2;
                initListView();
                if (waitLayout.getVisibility() == View.VISIBLE) {
                    waitLayout.setVisibility(View.GONE);
                    waitLayout.setClickable(false);
                    listView.setVisibility(View.VISIBLE);
                }
                if (bannerView != null) {
                    autoScroller.pause();
                    bannerView.setVisibility(View.GONE);
                }
                titleView.setText(R.string.setting_expression_local);
                manageButton.setText(R.string.expression_net_manager);
                editTipView.setVisibility(View.VISIBLE);
                adapter.setMode(2);

                // Entering edit mode starts with nothing ticked, so an earlier selection cannot
                // carry over into a delete.
                selectedItems.clear();
                allSelected = false;
                selectAllButton.setText(R.string.allselect);
                adapter.setSelectAll(allSelected);
                adapter.notifyDataSetChanged();
                listView.invalidate();

                if (selectedItems.isEmpty()) {
                    deleteButton.setEnabled(false);
                }
                if (editView != null && editView.getVisibility() != View.VISIBLE)
                    editView.setVisibility(View.VISIBLE);
            } else {
                exitEditMode();
            }
        } else if (id == R.id.btn_expression_import) {
            // Request code 8 is matched in onRequestPermissionsResult, which calls startImport
            // once the permission is granted. Setting 4135 is the denial count that the result
            // handler increments.
            PermissionHelper.requestWritePermission((Activity) context,
                    context.getString(R.string.request_external_storage_permission_title),
                    context.getString(R.string.request_external_storage_permission_backup_dict),
                    context.getString(R.string.request_permission_button_text),
                    context.getString(R.string.request_external_storage_permission_backup_dict_again),
                    8,
                    mainService.getIntSetting(4135),
                    new ImportPermissionCallback(this));

        } else if (id == R.id.all_select) {
            if (!allSelected) {
                // The contains check stops items that were already ticked from being added twice,
                // which would break the size comparison in selectItem.
                if (localItems != null && !localItems.isEmpty()) {
                    for (EmojiConfigItem item : localItems) {
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        }
                    }
                }
                allSelected = true;
                selectAllButton.setText(R.string.cancel_allselect);
                updateSelectionState();
            } else {
                selectedItems.clear();
                allSelected = false;
                selectAllButton.setText(R.string.allselect);
                updateSelectionState();
            }
        } else if (id == R.id.expression_delete) {
            // Deleting requires a non-empty selection and a connected main service; a delete
            // request is sent for each selected id, and onDeleteFinished later closes the dialog.
            if (!selectedItems.isEmpty()) {
                if (mainService.isConnected()) {
                    progressDialog = DialogUtils.createProgressDialog(context,
                        context.getString(R.string.setting_expression_delete_wait_dialog_title),
                        context.getString(R.string.setting_expression_delete_wait_dialog_content),
                        (DialogInterface.OnCancelListener) null,
                        context.getString(R.string.button_text_cancel));
                    for (EmojiConfigItem item : selectedItems) {
                        mainService.deleteFile(item.getEmojiId());
                    }
                    if (progressDialog != null)
                        progressDialog.show();
                }
            }
        }
    }

    final void startImport() {
        // Records the import event, clears the tip and its pending messages, then asks the host to
        // open the import page.
        logEvent("1117");
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        callback.onActivityResult(9472, 1, null);
    }

    /**
     * Switches to local browsing: the list is built if needed, the banner is hidden with its
     * scroller paused, the import button is hidden, and the empty tip appears when there are no
     * local items.
     */
    private void enterLocalMode() {
        mode = 0;
        initListView();
        if (waitLayout.getVisibility() == View.VISIBLE) {
            waitLayout.setVisibility(View.GONE);
            waitLayout.setClickable(false);
            listView.setVisibility(View.VISIBLE);
        }
        if (bannerView != null) {
            autoScroller.pause();
            bannerView.setVisibility(View.GONE);
        }
        titleView.setText(R.string.setting_expression_local);
        manageButton.setText(R.string.expression_edit);
        importButton.setVisibility(View.INVISIBLE);
        adapter.setMode(0);
        selectAllButton.setText(R.string.allselect);
        allSelected = false;
        adapter.setSelectAll(allSelected);
        adapter.notifyDataSetChanged();
        if (isLocalEmpty())
            tipLayout.setVisibility(View.VISIBLE);
        listView.setSelection(0);
        listView.invalidate();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    final void exitEditMode() {
        // Must run while mode is still 2, because saveLocalItems only writes in edit mode; setting
        // mode to 0 first would lose the new order.
        saveLocalItems();
        mode = 0;
        titleView.setText(R.string.setting_expression_local);
        manageButton.setText(R.string.expression_edit);
        editTipView.setVisibility(View.GONE);
        adapter.setMode(0);
        allSelected = false;
        selectAllButton.setText(R.string.allselect);
        adapter.setSelectAll(allSelected);
        adapter.notifyDataSetChanged();
        listView.invalidate();
        hideEditTip();
    }

    private void saveLocalItems() {
        if (listChanged && mode == 2) {
            // The copy keeps localItems unchanged. For example, local [A, B] with pendingItem P
            // sends [P, A, B].
            ArrayList<EmojiConfigItem> tempList = new ArrayList<EmojiConfigItem>();
            tempList.addAll(localItems);
            if (pendingItem != null) {
                tempList.add(0, pendingItem);
            }
            mainService.updateEmojiConfig(tempList);
        }
    }

    /**
     * Keeps the delete button and the adapter's select-all state in step with selectedItems after
     * a bulk change.
     */
    private void updateSelectionState() {
        if (!selectedItems.isEmpty()) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
        adapter.setSelectAll(allSelected);
        adapter.notifyDataSetChanged();
    }

    final void hideEditTip() {
        if (editView != null && editView.getVisibility() == View.VISIBLE)
            editView.setVisibility(View.GONE);
    }

    private void loadNetItems() {
        // The listener is registered only when the service is first obtained, so repeated loads do
        // not register it again.
        if (netService == null) {
            netService = externalService.getUploadConfig();
            if (netService != null) {
                netService.registerListener(this);
            }
        }
        if (netService != null) {
            // Each call replaces requestId with the id of the newest query.
            requestId = netService.queryByNameAndType(String.valueOf(lastUpdateTime), minVersion);
        }
    }

    @Override
    public final void onBasicInfo(int result, BasicInfo obj, long id, int dataType) {
        // logUrl is taken from any non-null response of data type 44, even when the result code
        // reports failure.
        if (obj != null && dataType == 44) {
            logUrl = ((NetExpressionInfo) obj).getLogUrl();
        }
        if (result == 0 && obj != null) {
            if (DebugLog.isDebug()) {
                DebugLog.debug("ExpMgrView", "onResult");
            }
            // Success posts message 6 carrying the data; a failure or null data posts an empty
            // message 4, so view changes happen on the handler's thread.
            handler.sendMessage(this.handler.obtainMessage(6, obj));
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    final boolean isLocalEmpty() {
        return localItems == null || localItems.isEmpty();
    }

    final void showTip() {
        if (active) {
            // The popup is configured once. It is not focusable and does not need the input
            // method, so the list keeps touch and focus.
            if (popupWindow == null) {
                popupWindow = new OffsetPopupWindow(context);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setInputMethodMode(OffsetPopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.popwin_anim_style);
                popupWindow.setContentView(tipView);
                popupWindow.setClippingEnabled(false);
                popupWindow.setBackgroundDrawable(null);
            }
            // Shown only while active, in mode 1 and not already showing. It sits 20 px up from
            // the bottom of the import button, and message 1 is sent after 3000 ms.
            if (!popupWindow.isShowing() && active && mode == 1) {
                popupWindow.showAsDropDown(importButton, 0, -20);
                handler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    @Override
    public final void onLastItemBound() {
        // With more pages and no network, a toast is shown and the loading popup dismissed.
        // Otherwise the next page is queried and loading text is shown.
        if (hasMore) {
            if (loadingDialog == null) {
                loadingDialog = new TipPopup(context, ((Activity) context).getWindow().getDecorView());
            }
            if (!NetworkUtils.isAnyNetworkConnected(context)) {
                ToastUtils.showToastResId(context, R.string.tip_connection_network_fail_dialog, true);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } else {
                loadNetItems();
                loadingDialog.showText(R.string.load_more_expression_ref);
            }
        } else if (footerImage == null) {
            footerImage = new ImageView(context);
            footerImage.setBackgroundColor(context.getResources().getColor(R.color.setting_tab_background_color));
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 30);
            footerImage.setLayoutParams(param);
            footerImage.setVisibility(View.VISIBLE);
            listView.addFooterView(footerImage);
        }
    }

    @Override
    public final void onListEmpty() {
        if (tipLayout.getVisibility() == View.GONE)
            tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onListNotEmpty() {
        if (tipLayout.getVisibility() == View.VISIBLE)
            tipLayout.setVisibility(View.GONE);
    }

    @Override
    public final void selectItem(String emojiKey) {
        // Unknown keys are ignored. When the count reaches the local total, for example the third
        // tick of three items, select-all switches on.
        EmojiConfigItem temp = localItemMap.get(emojiKey);
        if (selectedItems != null && temp != null) {
            selectedItems.add(temp);

            if ((selectedItems.size() == localItems.size())) {
                allSelected = true;
                selectAllButton.setText(R.string.cancel_allselect);
                adapter.setSelectAll(allSelected);
            }

            if (!selectedItems.isEmpty()) {
                deleteButton.setEnabled(true);
            } else {
                deleteButton.setEnabled(false);
            }
        }
    }

    @Override
    public final void deselectItem(String emojiKey) {
        // Any untick clears select-all, even if other items stay ticked.
        EmojiConfigItem tempObject = localItemMap.get(emojiKey);
        if (selectedItems != null && tempObject != null) {
            selectedItems.remove(tempObject);

            allSelected = false;
            selectAllButton.setText(R.string.allselect);
            adapter.setSelectAll(allSelected);

            if (!selectedItems.isEmpty()) {
                deleteButton.setEnabled(true);
            } else {
                deleteButton.setEnabled(false);
            }
        }
    }

    @Override
    public final boolean isItemSelected(String emojiKey) {
        // Matches by emoji id with a linear scan, so a null key never matches.
        if (emojiKey == null)
            return false;
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (Object item : selectedItems) {
                if (((EmojiConfigItem) item).getEmojiId().equals(emojiKey))
                    return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private OnItemMoveListener dragListener = new ItemMoveListener(this);

    final void updateManageButton() {
        // Uses INVISIBLE rather than GONE, so the header layout keeps its space.
        if (!isLocalEmpty()) {
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setEnabled(true);
            manageButton.setClickable(true);
        } else {
            manageButton.setVisibility(View.INVISIBLE);
            manageButton.setEnabled(false);
            manageButton.setClickable(false);
        }
    }

    // 1: saved locally, 2: a newer version is online, 3: not saved locally
    @Override
    public final int indexOfKey(String key) {
        // Compares the online rating with the local version: rating 5 over version 3 gives 2, and
        // an equal value gives 1. The local variable hides the pendingItem field. Every mode other
        // than 1 returns 1.
        if (mode == 1) {
            EmojiConfigItem pendingItem = null;
            if (localItemMap != null && localItemMap.get(key) != null) {
                pendingItem = localItemMap.get(key);
            }
            NetExpressionInfoItem netItem = netItemMap.get(key);
            if (pendingItem != null) {
                if (netItem.getRating() > pendingItem.getVersion())
                    return 2;
                else
                    return 1;
            } else
                return 3;
        } else
            return 1;
    }

    @Override
    public final String getItemKey(int pos) {
        // These keys are the ones the getters below look up in netItemMap or localItemMap; any
        // mode other than 1 uses the local side.
        if (mode == 1)
            return netItems.get(pos).getTitle();
        else
            return localItems.get(pos).getEmojiId();
    }

    @Override
    public final String getIconUrl(String key) {
        if (mode == 1)
            return netItemMap.get(key).getDescription();
        else
            return ImageUriScheme.FILE.wrap(localItemMap.get(key).getIconPath());
    }

    @Override
    public final String getTitle(String key) {
        if (mode == 1)
            return netItemMap.get(key).getAuthor();
        else
            return localItemMap.get(key).getName();
    }

    @Override
    public final int getItemState(int pos) {
        // Local rows always report state 0.
        if (mode == 1)
            return netItems.get(pos).getFlag();
        else
            return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (mode == 1)
            return netItems.get(position);
        else
            return localItems.get(position);
    }

    @Override
    public final String getSummary(String key) {
        if (mode == 1)
            return netItemMap.get(key).getFileMd5();
        else
            return localItemMap.get(key).getDescription();
    }

    @Override
    public final int getCount() {
        if (mode == 1)
            return netItems.size();
        else
            return localItems.size();
    }

    @Override
    public final void onConnected() {
        // Called separately for each service, so work starts only on the call that finds both
        // connected. It repeats the start path from init and also logs the saved notice intent.
        if (externalService.isConnected() && mainService.isConnected()) {
            initDownloadManager();
            this.handler.removeMessages(8);
            this.handler.sendEmptyMessageDelayed(8, 5000L);
            mainService.addEmojiListener(this);
            loadNetItems();
            if (pendingIntent != null) {
                handleNotice(pendingIntent);
            }
        }
    }

    private void initDownloadManager() {
        // The controller is fetched once and reused by both download paths.
        if (downloadManager == null) {
            downloadManager = externalService.getDownloadController();
        }
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onItemAdded(EmojiConfigItem item) {
        // Additions and updates share message 5. Updates flagged as deleted are skipped.
        if (item != null) {
            if (DebugLog.isDebug()) {
                DebugLog.debug("ExpMgrView", "onAdd" + item.getName());
            }
            handler.sendMessage(this.handler.obtainMessage(5, item));
        }
    }

    @Override
    public final void onLoadDone() {
        if (DebugLog.isDebug()) {
            DebugLog.info("ExpMgrView", "onFinish");
        }
        // Posts message 7 to the handler when loading is done.
        handler.sendEmptyMessage(7);
    }

    @Override
    public final void onItemUpdated(EmojiConfigItem item) {
        if (item != null && !item.isDeleted()) {
            if (DebugLog.isDebug()) {
                DebugLog.debug("ExpMgrView", "onUpdate" + item.getName());
            }
            handler.sendMessage(this.handler.obtainMessage(5, item));
        }
    }

    @Override
    public final void onInstallResult(String id, int type) {
        if (DebugLog.isDebug()) {
            DebugLog.info("ExpMgrView", "onFinish");
        }
        // The install result reaches the handler as message 3 carrying the item id.
        handler.sendMessage(this.handler.obtainMessage(3, id));
    }

    @Override
    public final void onItemAction(String key) {
        NetExpressionInfoItem item = netItemMap.get(key);
        int type = item.getFlag();
        // Flag 0 queues a pack download with the summary attached. Flag 1 uses the direct
        // downloadItem path.
        if (type == 0) {
            NetExpressionInfoItem itemObject = netItemMap.get(key);
            int sdkInt = DownloadConstants.DOWNLOAD_FLAG;
            // A non-null permission dialog means storage access is missing, so nothing is
            // downloaded this time.
            if (!checkStoragePermission()) {
                return;
            }

            String url = itemObject.getPreviewUrl();
            int errorCode = DownloadUtils.checkEnvironment(context);
            String author = itemObject.getAuthor();
            // Environment code 900 shows the network toast and 801801 shows the storage toast. Any
            // other code continues to the download, which also needs a URL and a controller.
            switch (errorCode) {
                case 900:
                    ToastUtils.showToastText(context, context.getString(R.string.network_connection_exception), true);
                    break;
                case 801801:
                    ToastUtils.showToastText(context, context.getString(R.string.error_sdcard_invalid), true);
                    break;
                default:
                    if (url != null && downloadManager != null) {
                        // A new DownloadDialogHelper observer is added on each such click.
                        downloadManager.addObserver(new DownloadDialogHelper(context, downloadManager));
                        String tempString = context.getString(R.string.setting_particular_recommend);
                        String md5 = itemObject.getFileMd5();
                        // the installer converts a zip pack from its summary, as the detail page sends it
                        Bundle extras = new Bundle();
                        extras.putParcelable("Expression_Summary", itemObject);
                        downloadManager.addTaskWithExtras(15,
                            author == null ? tempString : author,
                            md5, url, DownloadUtils.getDownloadPath(), extras,
                            2490378);
                    }
                    break;
            }
        } else if (type == 1) {
            int sdkInt = DownloadConstants.DOWNLOAD_FLAG;
            downloadItem(item);
        }
    }

    private void downloadItem(NetExpressionInfoItem item) {
        // Stops here without downloading while the permission dialog is showing.
        if (!checkStoragePermission()) {
            return;
        }

        if (downloadManager != null) {
            String url = item.getPreviewUrl();
            if (url != null) {
                String title = item.getAuthor();
                String version = item.getFileMd5();
                String downloadUrls = item.getExtraData();
                String id = item.getExtraInfo();
                // The task is created only when this check returns true. Missing title or version
                // text falls back to string resources.
                if (DownloadUtils.checkEnvironmentAndToast(context)) {
                    downloadManager.createTask(
                        title == null ? context.getString(R.string.downloadType_mmp_application) : title,
                        version == null ? context.getString(R.string.downloadType_mmp_application_desc) : version,
                        url, DownloadUtils.getDownloadPath(), downloadUrls, id);
                }
            }
        }
    }

    @Override
    public final void onPageChanged(int index, int total) {
    }

    @Override
    public final void onTouchDown() {
        // Auto scrolling pauses while a finger is on the banner and resumes on release.
        if (autoScroller != null) {
            autoScroller.pause();
        }
    }

    @Override
    public final void onTouchUp() {
        if (autoScroller != null) {
            autoScroller.resume();
        }
    }

    final void logEvent(String opcode) {
        // Logs one timed event of type 3 with a count of 1, and only when a logger exists.
        if (externalService != null && externalService.getLogger() != null)
            externalService.getLogger().recordTimedEvent(3, opcode, 1L);
    }

    private boolean checkStoragePermission() {
        // The dialog receives the denial count from setting 4135. A null result means no dialog is
        // needed and the caller may go on.
        Dialog dialog = PermissionHelper.createWritePermissionDialog(context,
                context.getString(R.string.request_external_storage_permission_title),
                context.getString(R.string.request_external_storage_permission_backup_dict),
                context.getString(R.string.request_permission_button_text),
                context.getString(R.string.request_external_storage_permission_backup_dict_again),
                mainService.getIntSetting(4135), null);
        if (dialog != null) {
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 8) {
            // Only the first result is checked. A grant calls startImport; a denial shows a toast
            // and raises the setting 4135 count, for example from 2 to 3, and that value is passed
            // to the next request.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImport();
            } else {
                int permissionFailTimes = mainService.getIntSetting(4135);
                Toast.makeText(context,
                        R.string.request_external_storage_permission_failed_toast_tip,
                        Toast.LENGTH_SHORT).show();
                mainService.setIntSetting(4135, permissionFailTimes + 1);
            }
        }
    }
}
