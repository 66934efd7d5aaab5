/*
 * Drives the hot word tab of the dictionary settings panel. It requests pages of hot word entries
 * from the assist service, groups them by name and posts each result to HotWordHandler, which
 * builds the list shown in tabView. The groupNames, groupedItems and items fields are shared with
 * that handler and with HotWordListAdapter, which reads them on every call. Loading starts in
 * startIntent, either directly or from onConnected once the assist service connects. onBasicInfo
 * receives each page, and onLoadMore asks for the next one while hasMore is true. A click on an
 * entry either starts a download, after a storage permission dialog if one is needed, or opens the
 * entry's link in MmpActivity.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.input.hotword.update.HotWordUpdater;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ExtendedInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.HotWordDetailsInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.PatchSegment;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ListLayout;
import com.iflytek.inputmethod.setting.base.list.model.ItemSource;
import com.iflytek.inputmethod.setting.base.list.model.ListModel;
import com.iflytek.inputmethod.setting.base.list.model.LoadMoreListener;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.setting.base.popup.TextPopup;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.viafly.mmp.MmpActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * 热词tab
 */
public final class HotWordTab implements AdapterView.OnItemClickListener, ConnectionListener,
        BasicInfoCallback, PanelController, ListModel, LoadMoreListener,
        ScrollCallback {

    Context context;
    /**
     * Created in the constructor, so results are handled on the looper of the thread that built
     * this tab.
     */
    private Handler handler;

    ListLayout tabView;
    BaseListView listView;

    TextPopup urlLoader;
    Dialog dialog;

    ExternalAssistManager assistManager;
    private MainServiceClient configManager;

    private long requestId;
    private OperationService requestTask;

    private ImageView footerView;
    private ExtendedDictInfo selectedItem;

    private HotWordUpdater updateChecker;

    /**
     * Section titles in display order, rebuilt by the handler from the keys of groupedItems;
     * groups emptied by filtering are left out.
     */
    ArrayList<String> groupNames;
    LinkedHashMap<String, ArrayList<ExtendedDictInfo>> groupedItems;
    /**
     * Flat list of loaded entries that each page appends to; HotWordListAdapter and
     * onPositionChanged index into it.
     */
    ArrayList<ExtendedDictInfo> items;

    /**
     * Details link from the last response; the handler shows it in a popup when needShowUpdate is
     * set.
     */
    String detailsUrl;
    boolean needShowUpdate;

    /**
     * True after onPause or onDestroy; toasts and the update popup are suppressed while it is set.
     */
    boolean paused;
    /**
     * Makes onBasicInfo drop late results; each new request clears it again.
     */
    private boolean destroyed;

    /**
     * True while a next-page request from onLoadMore is outstanding; either handler message clears
     * it.
     */
    boolean loading = false;
    private boolean hasMore = false;
    /**
     * Page id sent with each query: -1 for the first page, then the type of the last cell of the
     * previous page.
     */
    private int nextPageId = -1;
    /**
     * Running count of groups (not cells) received so far, compared with the server total to
     * decide hasMore.
     */
    private int itemCount = 0;

    public HotWordTab(Context context) {
        this.context = context;

        // Services 48 and 16 are acquired here and released by the same ids in onDestroy.
        assistManager = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        configManager = (MainServiceClient) ServiceManager.acquire(this.context, 16);

        this.handler = new HotWordHandler(this);

        tabView = new ListLayout(this.context);
        tabView.setLoadMoreListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.download.finished");
    }

    @Override
    public void onCreate(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Receiving a new intent allows toasts and the update popup again.
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void onDestroy() {
        paused = true;

        assistManager.removeListener(this);
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 16);

        // Set after the listener is removed, so a result already in flight is ignored by
        // onBasicInfo.
        destroyed = true;

        if (requestTask != null) {
            requestTask.setLastUpdateTime(requestId);
            requestTask.reset();
        }

        if (urlLoader != null) {
            urlLoader.hide();
            urlLoader.cancelTimer();
            urlLoader = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (updateChecker != null) {
            // Stops any update download started through onConnected.
            updateChecker.cancelDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean pIsFocused) {
    }

    @Override
    public PanelItem getItem2() {
        return new HotWordTabInfo(this);
    }

    @Override
    public View getContentView() {
        return tabView;
    }

    @Override
    public void startIntent(Intent intent) {
        if (intent != null) {
            // When this extra is true, the handler shows the details popup after the next
            // successful page and then clears the flag.
            this.needShowUpdate = intent.getBooleanExtra(
                    "notify_action_extra_need_show_update_info", false);
        }

        if (assistManager != null && assistManager.getLogger() != null) {
            assistManager.getLogger().recordTimedEvent(3, "1093", 1L);
        }

        // 判断是否已经有内存数据了.
        if (groupedItems != null && groupedItems.size() != 0) {
            // Returning here keeps the list already loaded, so reopening the tab sends no request
            // and a newly set needShowUpdate waits for the next page.
            return;
        }

        boolean networkConnected = NetworkUtils.isAnyNetworkConnected(context);
        if (!networkConnected) {
            // Without any network the tab shows a toast, goes to the error state and does not
            // register for a connection.
            showToast(R.string.tip_connection_network_fail_dialog);
            showLoadError();
            return;
        }

        tabView.setState(4);

        boolean switchFromOther = true;
        if (intent != null) {
            // Defaults to true, so a missing extra is treated as a switch from another tab and
            // gets logged.
            switchFromOther = intent.getBooleanExtra(
                    "tab_view_be_switched_from_other", true);
        }
        // 其他Tab切换过来的，不是推送过来的特殊情况切换的
        if (switchFromOther) {
            TreeMap<String, String> values = new TreeMap<String, String>();
            values.put("opcode", "FT13004");
            values.put("d_word_plus", "other");
            if (assistManager != null && assistManager.getLogger() != null) {
                assistManager.getLogger().recordMap(1, values);
            }
        }

        // When the service is not connected yet, onConnected sends the request later.
        if (assistManager.isConnected()) {
            requestHotWords();

        } else {
            assistManager.addListener(this);
            return;
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onConnected() {
        // requestHotWords checks the network again itself before querying.
        requestHotWords();

        boolean networkConnected = NetworkUtils.isAnyNetworkConnected(context);
        if (networkConnected && StorageUtils.isExternalStorageMounted()) {

            // Setting 20504 is read as a millisecond timestamp of the last update check.
            long lastCheckTime = configManager.getLongSetting(20504);
            long intervalTime = System.currentTimeMillis() - lastCheckTime;
            final long oneDayTime = 1000 * 60 * 60 * 24;

            // Checks when a full day (86,400,000 ms) has passed, e.g. 90,000,000 ms since the last
            // check, or when the stored time is in the future and the difference is negative.
            if (intervalTime >= oneDayTime || (intervalTime < 0)) {
                if (updateChecker == null) {
                    // The updater is created once and reused; DialogShower routes its dialogs into
                    // this tab's dialog field, which onDestroy dismisses.
                    updateChecker = new HotWordUpdater(context, new DialogShower(this), assistManager, configManager);
                }
                updateChecker.checkUpdate();
            }
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onBasicInfo(int dret, BasicInfo data, long requestId,
            int detailType) {
        if (destroyed) {
            return;
        }

        switch (detailType) {
            // Only detail type 42 is handled; every other response is ignored.
            case 42:
            {
                LinkedHashMap<String, ArrayList<ExtendedDictInfo>> iconGroups = new LinkedHashMap<String, ArrayList<ExtendedDictInfo>>();
                HotWordDetailsInfo px = (HotWordDetailsInfo) data;

                // 添加删除进行下载的详情url
                if (px != null) {
                    String url = px.getUrl();
                    if (url != null) {
                        // The query string gid=14&a=browse is appended to the response URL, and
                        // the entry with that name is removed from the task.
                        url = url + "?" + "gid=" + 14 + "&" + "a=" + "browse";

                        if (requestTask == null) {
                            requestTask = assistManager.getUploadConfig();
                        }
                        if (requestTask != null) {
                            requestTask.removeByName(url);
                        }
                    }
                }

                boolean requestSuccess = false;
                if (px != null){
                    detailsUrl = px.getDetailsUrl();
                    ArrayList<ExtendedInfo> cells = px.getItems();

                    // A page counts as successful only with result 0 and at least one cell;
                    // otherwise hasMore, nextPageId and itemCount keep their values.
                    if (dret == 0 && cells != null && !cells.isEmpty()) {
                        requestSuccess = true;

                        String groupName;
                        ArrayList<ExtendedDictInfo> ims;
                        int type = -1;

                        // Cells are grouped by name in first-seen order, and each becomes a
                        // MODE_TWO entry, the only mode that onItemClick acts on.
                        for (ExtendedInfo item : cells) {
                            groupName = item.getName();
                            type = item.getType();

                            ExtendedDictInfo dataSource = new ExtendedDictInfo(item, DictMode.MODE_TWO);

                            if (iconGroups.containsKey(groupName)) {
                                ims = iconGroups.get(groupName);
                                ims.add(dataSource);
                            } else {
                                ims = new ArrayList<>();
                                ims.add(dataSource);
                                iconGroups.put(groupName, ims);
                            }
                        }
                        int nTotalCount = px.getTotal();
                        // Adds groups, not cells: with a total of 30 and 5 groups per page,
                        // hasMore stays true until the sixth page brings itemCount to 30.
                        itemCount += iconGroups.size();
                        if(nTotalCount > itemCount){
                            hasMore = true;
                            nextPageId = type;
                        }else {
                            hasMore = false;
                        }
                    }
                }
                // Failure with nothing loaded posts 1 for the error view; failure after earlier
                // pages posts 2 with no payload so that only loading resets; success posts 2 with
                // the grouped page.
                if (!requestSuccess && (items == null || items.isEmpty())) {
                   handler.sendEmptyMessage(1);
                } else if (!requestSuccess) {
                    handler.sendEmptyMessage(2);
                }else{
                    handler.sendMessage(handler.obtainMessage(2, iconGroups));
                }
                break;
            }
        }

    }

    /**
     * 去掉需要下载的项.
     */
    static ArrayList<ExtendedDictInfo> removeNeedDownload(ArrayList<ExtendedDictInfo> gitems) {
        if (gitems == null || gitems.isEmpty()) {
            return gitems;
        }

        ExtendedDictInfo pgi;
        // Walks backwards so that a removal never shifts an index not yet visited; the list is
        // changed in place and returned, and a null or empty list comes back unchanged.
        for (int t = gitems.size() - 1; t >= 0; t--) {
            pgi = gitems.get(t);
            if (pgi.needsDownload()) {
                gitems.remove(pgi);
            }
        }

        return gitems;
    }

    void showLoadError() {
        showToast(R.string.setting_get_skin_fail);
        tabView.setState(3);
    }

    private void showToast(int pMsgResId) {
        String msg = context.getString(pMsgResId);
        if (!paused) {
            ToastUtils.showToastText(context, msg, true);
        }
    }

    private void requestHotWords() {
        // Returns without querying when offline and leaves the caller's flags as they were.
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            return;
        }

        // A new request lets results be handled again, even after onDestroy has run.
        destroyed = false;

        // The listener is registered only when the task is first obtained, so repeated requests do
        // not register again.
        if (requestTask == null) {
            requestTask = assistManager.getUploadConfig();
            if (requestTask != null) {
                requestTask.registerListener(this);
            }
        }

        if (requestTask != null) {
            // The returned id is kept for onDestroy, which passes it to setLastUpdateTime;
            // category 14 is the same value used as gid in the details URL.
            requestId = requestTask.queryCountDetail(14, String.valueOf(nextPageId),
                    null, null, null);
        }
    }


    @Override
    public int getViewType(int position) {
        // The size of the group named at this position is returned as the view type.
        String groupName = groupNames.get(position);
        return groupedItems.get(groupName).size();
    }

    @Override
    public int getItemCount() {
        return groupNames.size();
    }

    @Override
    public String getItemTitle(int position) {
        return groupNames.get(position);
    }

    @Override
    public ItemSource getItemSource() {
        // Each call returns a new adapter; it reads items live, so later pages show up without
        // rebuilding it.
        return new HotWordListAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        selectedItem = (ExtendedDictInfo) parent.getAdapter().getItem(position);

        // Only MODE_TWO entries react, and onBasicInfo creates every entry in that mode.
        if (selectedItem != null && selectedItem.getMode() == DictMode.MODE_TWO) {
            if (selectedItem.needsDownload()) {
                int downloadType = PatchSegment.DOWNLOAD_TYPE;
                startDownload(selectedItem);

            } else {

                // Entries that need no download open their link in MmpActivity.
                Intent i = new Intent(context, MmpActivity.class);
                i.putExtra("extra_back_key_event", false);
                i.putExtra("url", selectedItem.getLink());
                i.putExtra("use_system_download_function", true);

                // Share extras are added only when the entry has a share URL, and the entry id is
                // passed both as its name and as its id.
                if (selectedItem.getShareUrl() == null) {
                    i.putExtra("extra_has_share", false);
                } else {
                    i.putExtra("extra_has_share", true);
                    i.putExtra("extra_has_name", selectedItem.getId());
                    i.putExtra("extra_has_imageurl", selectedItem.getImageUrl());
                    i.putExtra("extra_has_desc", selectedItem.getDesc());
                    i.putExtra("extra_has_id", selectedItem.getId());
                    i.putExtra("extra_has_shareurl", selectedItem.getShareUrl());
                }

                // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context; CLEAR_TOP
                // with SINGLE_TOP brings back an existing MmpActivity in the task instead of
                // stacking another.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        }
    }

    private void startDownload(ExtendedDictInfo item) {
        // A non-null dialog means the write permission still has to be requested; it is shown and
        // this call ends without starting a download.
        Dialog dialog = PermissionHelper.createWritePermissionDialog(context,
                context.getString(R.string.request_external_storage_permission_title),
                context.getString(R.string.request_external_storage_permission_download_dict),
                context.getString(R.string.request_permission_button_text),
                context.getString(R.string.request_external_storage_permission_download_dict_again),
                configManager.getIntSetting(4135),
                null);
        if (dialog != null) {
            dialog.show();
            return;
        }
        DownloadController mgr = assistManager.getDownloadController();
        String url = item.getLink();
        // Nothing happens without a link or a download controller.
        if (url != null && mgr != null) {
            String title = item.getId();
            String desc = item.getDesc();
            String apik = item.getDownloadUrl();
            String md5 = item.getMd5();
            boolean isEnvironmentAvailbale = DownloadUtils
                    .checkEnvironmentAndToast(context);
            if (isEnvironmentAvailbale) {
                // A missing title or description falls back to generic download strings.
                title = (title == null) ? context.getString(R.string.downloadType_mmp_application) : title;
                desc = (desc == null) ? context.getString(R.string.downloadType_mmp_application_desc) : desc;

                // The link is the task URL, getDownloadUrl fills the apik argument, and the
                // entry's md5 goes with them.
                mgr.createTask(title, desc, url, DownloadUtils.getDownloadPath(), apik, md5);
            }
        }
    }

    @Override
    public void onLoadMore() {
        boolean networkConnected = NetworkUtils.isAnyNetworkConnected(context);
        if (!networkConnected) {
            return;
        }
        // Only one page request runs at a time; the handler clears loading when the response
        // arrives.
        if(hasMore && !loading){
            loading = true;
            requestHotWords();
        }else if (footerView == null) {
            footerView = new ImageView(context);
            footerView.setBackgroundColor(context.getResources().getColor(R.color.setting_tab_background_color));
            footerView.setLayoutParams(new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.MATCH_PARENT, 30));
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void onReload() {
        // Retries with the current nextPageId, so after a failed first page it asks for page -1
        // again.
        requestHotWords();
    }

    @Override
    public void onPositionChanged(int position, int offset) {
        // position indexes the flat items list directly, and the entry is downloaded without
        // checking needsDownload.
        selectedItem = items.get(position);
        int downloadType = PatchSegment.DOWNLOAD_TYPE;
        startDownload(selectedItem);
    }
}
