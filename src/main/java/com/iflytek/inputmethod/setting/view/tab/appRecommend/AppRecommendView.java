/*
 * Drives the app recommendation settings tab, from a waiting or retry layout to a ViewPagerTabView
 * with one AppRecommendPage per top-level class. startIntent starts loading at once, or from
 * onConnected once the assist service connects. requestRecommend queries the requester, whose
 * reply arrives in onBasicInfo as type 40 (the class tree); that step requests the selected
 * class's first page, which returns as type 52. onBasicInfo fills shared fields and posts result
 * messages to RecommendDispatchHandler, whose listener is this view, and onProgress builds the
 * tabs from those fields. onDestroy unregisters, drops queued messages and marks the view
 * destroyed.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.service.assist.blc.entity.AccountInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ItemList;
import com.iflytek.inputmethod.service.assist.blc.entity.BannerInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendClassInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.RecommendPageInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.base.tab.ViewPagerTabView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.NoticeDismisser;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.RecommendItem;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AppRecommendView implements View.OnClickListener, ConnectionListener,
        VisibilityListener, RecommendListener, BasicInfoCallback, PanelController {
    /**
     * Status values sent as arg1 of result messages: RESULT_EMPTY for no data or error,
     * RESULT_GET_ONCE when a reply reports failure, RESULT_SUCCESS after the class list was
     * parsed.
     */
    private static final int RESULT_EMPTY = 0;
    private static final int RESULT_GET_ONCE = 1;
    private static final int RESULT_SUCCESS = 3;

    /**
     * Created lazily by requestRecommend or requestPageList with this registered as its listener;
     * onDestroy resets and drops it.
     */
    private OperationService requester;
    /**
     * Makes onBasicInfo ignore replies after onDestroy; each new request clears it again.
     */
    private boolean destroyed;

    /**
     * The what value of every result message posted here; onProgress acts only when its argument
     * equals this.
     */
    private static final int RESULT_FINISHED = 0;
    /**
     * Page size passed to queryByRange for a class's first page.
     */
    private static final int REQUEST_NUM = 20;
    /**
     * Id from queryVersion; while it is 0, startIntent starts loading, otherwise it only reselects
     * a tab.
     */
    private long requestId;
    /**
     * Set once a type 52 reply carries recommendations; onProgress builds tabs only then and shows
     * the load error otherwise.
     */
    private boolean hasClassInfo;
    private String pageId;

    private ArrayList<AccountInfo> mSubClassList;//二级分类

    private LinearLayout mRootView;
    private LinearLayout mWaitLayout;
    private TextView mWaitTextView;
    private ProgressBar mWaitProgressBar;
    private ImageView mLoadErrorImage;

    private NoticeDismisser tabListener;

    private final RecommendDispatchHandler handler = new RecommendDispatchHandler();
    private ViewPagerTabView tabContainer;

    private ActivityResultHandler viewCallback;
    private ExternalAssistManager assistService;

    /**
     * Launch view types read from the launch_view_type extra; tabIndexMap maps them to tabs 0, 1
     * and 2.
     */
    private static final int LAUNCH_VIEW_APPREC = 1;
    private static final int LAUNCH_VIEW_HOTLISTS = 2;
    private static final int LAUNCH_VIEW_RECOMMEND = 3;
    private SparseArray<Integer> tabIndexMap;
    private int launchViewType;

    /**
     * Classes grouped by getEmail() in order of first appearance; key "0" holds the top-level
     * classes, and a class's children sit under its getToken() value.
     */
    private LinkedHashMap<String, ArrayList<AccountInfo>> groupedClasses;
    private ArrayList<AccountInfo> classList;//一级分类列表

    private ArrayList<com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo> recommendItems;
    private ArrayList<BannerInfo> pageList;
    private ArrayList<com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo> featuredItems;//精选产品列表

    /**
     * Tab whose page receives the preloaded data; reset to 0 when the class list no longer reaches
     * it.
     */
    private int selectedIndex;//选择的分类Index
    /**
     * Paging state handed to the selected page: items received before filtering, whether more
     * remain below the reply's total, and the last received item's id.
     */
    private int loadedCount;
    private boolean hasMore;
    private String lastId;

    /**
     * Loaded on first need, then shared by the filter, getItemInfo and every page.
     */
    private ArrayList<String> installedPackages;//已安装应用程序列表

    /**
     * Package-visible so AppRecommendTabInfo can load its title and icons.
     */
    Context context;

    public AppRecommendView(Context context, ActivityResultHandler viewCallback) {
        this.context = context;
        this.viewCallback = viewCallback;
        // Service 48 is acquired here and released under the same id in onDestroy.
        assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        recommendItems = new ArrayList<com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo>();
        pageList = new ArrayList<BannerInfo>();
        featuredItems = new ArrayList<com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo>();
        handler.setSuspended(false);
        handler.setListener(this);

        mRootView = new LinearLayout(this.context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The waiting layout stays the root's only child until onProgress removes it for the tab
        // container.
        RelativeLayout waitView =
                (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.setting_app_recommend_waitting_layout,
                        null);
        mWaitLayout = (LinearLayout) waitView.findViewById(R.id.wait_layout);
        mWaitLayout.setOnClickListener(this);
        mWaitTextView = (TextView) waitView.findViewById(R.id.setting_app_recommend_wait_textview);
        mWaitProgressBar = (ProgressBar) waitView.findViewById(R.id.setting_app_recommend_wait_progressbar);
        mLoadErrorImage = (ImageView) waitView.findViewById(R.id.setting_app_recommend_load_error_imageview);
        mRootView.addView(waitView);

        // launch view type -> tab index
        tabIndexMap = new SparseArray<Integer>();
        tabIndexMap.put(LAUNCH_VIEW_APPREC, 0);
        tabIndexMap.put(LAUNCH_VIEW_HOTLISTS, 1);
        tabIndexMap.put(LAUNCH_VIEW_RECOMMEND, 2);
    }

    public final void setTabListener(NoticeDismisser tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Reuses or creates the requester, then asks for the version and class info, answered in
     * onBasicInfo as type 40. When no requester can be obtained, a RESULT_EMPTY result is posted
     * at once instead.
     */
    private void requestRecommend() {
        destroyed = false;
        if (requester == null) {
            requester = assistService.getUploadConfig();
            if (requester != null) {
                requester.registerListener(this);
            }
        }

        if (requester == null) {
            sendResult(RESULT_EMPTY, RESULT_EMPTY);
            return;
        }

        //get app_recommend_class info before request data
        requestId = requester.queryVersion();
    }

    /**
     * Turns the wait layout into its clickable retry form and clears notices and featured items,
     * which type 52 replies append to, so a retry does not add to old entries.
     */
    private void showLoadError() {
        if (pageList != null) {
            pageList.clear();
        }
        if (featuredItems != null) {
            featuredItems.clear();
        }
        mWaitTextView.setText(R.string.setting_reload_button_text);
        mWaitLayout.setClickable(true);
        mWaitProgressBar.setVisibility(View.GONE);
        mLoadErrorImage.setVisibility(View.VISIBLE);
    }

    /**
     * While a request runs the layout is not clickable, so repeated taps cannot start further
     * requests.
     */
    private void showWaitingState() {
        mWaitTextView.setText(R.string.setting_waiting_button_text);
        mWaitLayout.setClickable(false);
        mWaitProgressBar.setVisibility(View.VISIBLE);
        mLoadErrorImage.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v) {
        // Only the wait layout is handled, and a tap without a network connection does nothing.
        if (v == mWaitLayout) {
            if (NetworkUtils.isAnyNetworkConnected(context)) {
                showWaitingState();
                requestRecommend();
            }
        }
    }

    /**
     * Undoes the registrations from startIntent and the constructor, removes queued messages (0 is
     * the what value posted here) and suspends the handler before setting destroyed.
     */
    @Override
    public final void onDestroy() {
        assistService.removeListener(this);
        ServiceManager.release(context, 48);
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.setSuspended(true);

        long requestId = this.requestId;
        destroyed = true;

        // The pending request id goes to setLastUpdateTime before the requester is reset and
        // dropped; the next request creates a new one.
        if (requester != null) {
            requester.setLastUpdateTime(requestId);//取消请求
            requester.reset();
            requester = null;
        }

        if (tabContainer != null) {
            tabContainer.onDestroy();
        }
    }

    /**
     * Acts only on RESULT_FINISHED: with recommendations loaded it swaps the waiting layout for a
     * tab container, otherwise it toasts a failure and shows the retry state.
     */
    @Override
    public final void onProgress(int result) {
        boolean finished;
        {
            finished = (result == RESULT_FINISHED);
        }
        if (finished) {
            if (hasClassInfo) {
                mRootView.removeAllViews();

                tabContainer = new ViewPagerTabView(context);
                // With no classes this only logs, leaving the root without children.
                if (classList == null || classList.size() == 0) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("SettingAppRecSub",
                                "showSuccessView but mAppRecommendClassList has no elements");
                    }
                    return;
                }
                int size = classList.size();
                for (int i = 0; i < size; i++) {
                    String sourceTag = classList.get(i).getToken();
                    AppRecommendPage page;
                    // Only the selected class's page gets the notices, featured items, first
                    // recommendation page and paging state already fetched; the others receive
                    // just a source tag and the installed list.
                    if (selectedIndex == i) {
                        page = new AppRecommendPage(context, viewCallback, assistService, pageList/* 首页信息 */, featuredItems/* 精选产品 */,
                                recommendItems/* 推荐页第1页 */, sourceTag, hasMore, lastId, loadedCount,
                                installedPackages);
                    } else {
                        page = new AppRecommendPage(context, viewCallback, assistService, sourceTag,
                                installedPackages);
                    }
                    //设置page type
                    int pageType = LAUNCH_VIEW_APPREC;
                    // Reverse lookup in tabIndexMap: tab 1 gets LAUNCH_VIEW_HOTLISTS (2), tab 2
                    // gets LAUNCH_VIEW_RECOMMEND (3), tab 0 and any tab past 2 keep
                    // LAUNCH_VIEW_APPREC.
                    int tabCount = tabIndexMap.size();
                    for (int j = 0; j < tabCount; j++) {
                        if (tabIndexMap.valueAt(j) == i) {
                            pageType = tabIndexMap.keyAt(j);
                            break;
                        }
                    }
                    page.setPageType(pageType);
                    page.setTabListener(tabListener);
                    page.setBaseUrl(pageId);
                    page.setSourceTag(classList.get(i).getUserId());
                    tabContainer.setController(page);
                }
                mRootView.addView(tabContainer);

                //select tab
                selectTab();
            } else {
                String errMsg = context.getString(R.string.setting_get_skin_fail);
                ToastUtils.showToastText(context, errMsg, true);
                showLoadError();
            }
        }//end if(finished)
    }

    /**
     * The low four bits of launchViewType pick a tab through tabIndexMap, e.g. 0x12 gives type 2
     * and tab 1; with -1 or an unmapped type, selectedIndex is used. Both callers make sure
     * tabContainer exists first.
     */
    private void selectTab() {
        int tabId = selectedIndex;
        boolean fromOther = true;
        if (launchViewType != -1) {
            int launchId = launchViewType & 0x000F;
            Integer idObj = tabIndexMap.get(launchId);
            tabId = idObj != null ? idObj : tabId;
            fromOther = false;
        }
        Intent intent = new Intent();
        intent.putExtra("com.iflytek.inputmethod.smoothscroll", false);
        intent.putExtra("tab_view_be_switched_from_other", fromOther);
        tabContainer.onResult(tabId, intent);
    }

    /**
     * Handles both replies, told apart by type. A null reply posts RESULT_EMPTY and an
     * unsuccessful one RESULT_GET_ONCE, both with arg2 0, before any parsing.
     */
    @Override
    public final void onBasicInfo(int state, BasicInfo obj, long id, int type) {
        if (destroyed) {
            return;
        }

        //check result
        if (obj == null) {
            sendResult(RESULT_EMPTY/*error*/, RESULT_EMPTY);
            return;
        } else {
            if (!obj.isSuccess()) {
                sendResult(RESULT_GET_ONCE, RESULT_EMPTY);
                return;
            }
        }

        int error = RESULT_SUCCESS;
        boolean isRequest;
        switch (type) {
            case 40: {
                ArrayList<AccountInfo> list = ((RecommendClassInfo) obj).getClassList();
                isRequest = false;
                // Only state 0 with a non-empty list is parsed; anything else posts RESULT_EMPTY
                // with arg2 0.
                if (state == 0 && list != null && list.size() > 0) {
                    // group the classes by their parent id
                    groupedClasses = new LinkedHashMap<String, ArrayList<AccountInfo>>();
                    // Within a group a logged-in class goes to the front and others are appended,
                    // e.g. A, then B (logged in), then C gives B, A, C.
                    for (AccountInfo classInfo : list) {
                        if (classInfo != null) {
                            String groupName = classInfo.getEmail();
                            if (groupedClasses.containsKey(groupName)) {
                                if (classInfo.isLoggedIn()) {
                                    ArrayList<AccountInfo> classList = groupedClasses.get(groupName);
                                    classList.add(0, classInfo);
                                } else {
                                    groupedClasses.get(groupName).add(classInfo);
                                }
                            } else {
                                ArrayList<AccountInfo> tmpList = new ArrayList<>();
                                tmpList.add(classInfo);
                                groupedClasses.put(groupName, tmpList);
                            }
                        }
                    }

                    // Without top-level classes the load ends as empty.
                    classList = groupedClasses.get("0");
                    if (classList == null || classList.isEmpty()) {
                        sendResult(0, RESULT_EMPTY);
                        return;
                    }

                    // Iterating a copy allows removal from classList, which is the same list
                    // stored under "0"; top-level classes without children are dropped, so each
                    // remaining class has a non-empty child list.
                    ArrayList<AccountInfo> mTmpClassList = new ArrayList<AccountInfo>();
                    mTmpClassList.addAll(classList);
                    for (AccountInfo classInfo : mTmpClassList) {
                        if (classInfo != null) {
                            ArrayList<AccountInfo> list2 = groupedClasses.get(classInfo.getToken());
                            if (list2 == null) {
                                classList.remove(classInfo);
                            } else if (list2.isEmpty()) {
                                groupedClasses.remove(classInfo.getToken());
                                classList.remove(classInfo);
                            }
                        }
                    }

                    int size = classList.size();
                    // Keeps an earlier selection that still exists; e.g. selectedIndex 4 with 3
                    // classes falls back to 0.
                    if (selectedIndex > size - 1) {
                        selectedIndex = 0;
                    }

                    //二级分类列表
                    AccountInfo firstClass = null;
                    if (classList != null && !classList.isEmpty()) {
                        firstClass = classList.get(selectedIndex);
                    }
                    mSubClassList = null;
                    // isRequest ends true only when a selected class was found and mSubClassList
                    // is non-empty; it is sent as arg2, 1 or 0.
                    boolean isAccountCheckNeeded = false;
                    if (firstClass != null) {
                        boolean needShowAccountCheck = false;
                        isAccountCheckNeeded = resolveFirstClass(firstClass, needShowAccountCheck);
                        isRequest = true;
                    }
                    if (!isAccountCheckNeeded && (mSubClassList == null || mSubClassList.size() <= 0)) {
                        isRequest = false;
                    }

                    // The page request goes out before the class result is posted; its reply comes
                    // back as type 52.
                    if (firstClass != null) {
                        requestPageList(firstClass.getToken());
                    }
                } else {
                    error = RESULT_EMPTY;
                }

                sendResult(error, isRequest ? 1 : 0);
            }
            break;

            case 52: {
                //推荐页主列表
                RecommendPageInfo res = (RecommendPageInfo) obj;
                pageId = res.getBaseUrl();
                //get notices
                ArrayList<BannerInfo> list = res.getNoticeList();
                // Notices and featured items are appended only from state 0 replies, never
                // replaced here.
                if (state == 0 && list != null && !list.isEmpty()) {
                    for (BannerInfo notify : list) {
                        pageList.add(notify);
                    }
                }

                //get featurelist
                ItemList listObj = res.getFeatureList();
                if (listObj != null) {
                    ArrayList<ItemInfo> featureList = listObj.getItems();
                    if (state == 0 && featureList != null && !featureList.isEmpty()) {
                        for (ItemInfo item : featureList) {
                            // Featured items whose package is installed get status 6, others 0.
                            featuredItems.add(getItemInfo(item, 0));
                        }
                    }
                }

                int total = res.getTotal();
                ArrayList<ItemInfo> moreInfos = new ArrayList<ItemInfo>(res.getRecommendList());
                ArrayList<RecommendItem> tmpItems = new ArrayList<RecommendItem>();
                int status;
                // Any non-empty state 0 list sets hasClassInfo, even if filtering then removes
                // every item.
                if (state == 0 && moreInfos != null && !moreInfos.isEmpty()) {
                    hasClassInfo = true;
                    if (installedPackages == null) {
                        installedPackages = AppUtils.getInstalledPackageNames(context);
                    }
                    // Paging counts raw items, not kept ones: with total 45 and 20 items received,
                    // loadedCount is 20 and hasMore true even if 5 installed apps were removed,
                    // and lastId is the last raw item's id.
                    ArrayList<ItemInfo> tmpList = RecommendFilter.excludeListed(moreInfos, installedPackages);
                    // When nothing survives filtering the counters still advance and status 1 is
                    // posted without new items.
                    if (tmpList == null || tmpList.size() == 0) {
                        loadedCount += moreInfos.size();
                        hasMore = (loadedCount < total);
                        lastId = String.valueOf(moreInfos.get(moreInfos.size() - 1).getItemId());
                        status = 1;
                    } else {
                        for (ItemInfo item : tmpList) {
                            RecommendItem itemInfo = new RecommendItem(item, 0);
                            tmpItems.add(itemInfo);
                        }

                        loadedCount += moreInfos.size();//实际上加载的条数
                        hasMore = (loadedCount < total); //maybe more

                        lastId =
                                String.valueOf(moreInfos.get(moreInfos.size() - 1).getItemId());//最后一条ID 后一页的lastId

                        //merge
                        recommendItems.addAll(tmpItems);
                        // mark items whose download has already finished
                        DownloadController downloadController = assistService.getDownloadController();
                        // Every accumulated item is checked, not only this page's: when its
                        // download task's status passes TaskStatus.isError and the file on disk
                        // has exactly the task's total length, the item gets index 1 and the file
                        // path as its name.
                        for (com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo recommend : recommendItems) {
                            if (recommend == null || downloadController == null) {
                                continue;
                            }

                            DownloadObserverInfo info = downloadController.getTaskInfo(recommend.getDownloadUrl());
                            if (info != null && TaskStatus.isError(info.getStatus())) {
                                File file = new File(info.getFilePath());
                                if (file.exists() && file.length() == info.getTotalLength()) {
                                    recommend.setIndex(1);
                                    recommend.setName(info.getFilePath());
                                }
                            }
                        }

                        status = 3;
                    }
                } else {
                    status = 0;
                }

                // arg1 is 3 when items were added, 1 for a fully filtered page and 0 when there
                // was no data.
                Message msg = Message.obtain(handler, RESULT_FINISHED, status, 0);
                handler.sendMessage(msg);
            }
            break;
        }
    }

    /**
     * Sets mSubClassList to firstClass's children and returns whether the first child is logged
     * in. When there are none, the class at selectedIndex is removed and the class that slides
     * into that index is tried recursively; once the list runs out, the incoming flag is returned
     * unchanged.
     */
    private boolean resolveFirstClass(AccountInfo firstClass, boolean needShowAccountCheck) {
        mSubClassList = groupedClasses.get(firstClass.getToken());
        if (mSubClassList != null && !mSubClassList.isEmpty()) {
            AccountInfo procAccountInfo = mSubClassList.get(0);
            needShowAccountCheck = procAccountInfo.isLoggedIn();
        } else {
            classList.remove(selectedIndex);
            if (classList.size() > selectedIndex) {
                firstClass = classList.get(selectedIndex);
                needShowAccountCheck = resolveFirstClass(firstClass, needShowAccountCheck);
            }
        }
        return needShowAccountCheck;
    }

    /**
     * Items whose getItemPath() is among installed packages get status 6 instead of the given one;
     * the package list loads on first use.
     */
    private RecommendItem getItemInfo(ItemInfo item, int status) {
        RecommendItem itemInfo;
        if (installedPackages == null) {
            installedPackages = AppUtils.getInstalledPackageNames(context);
        }
        if (!(installedPackages == null || installedPackages.isEmpty())
                && installedPackages.contains(item.getItemPath())) {
            itemInfo = new RecommendItem(item, 6);
        } else {
            itemInfo = new RecommendItem(item, status);
        }
        return itemInfo;
    }

    /**
     * Posts a message with what RESULT_FINISHED, arg1 msgWhat and arg2 resId.
     */
    private void sendResult(int msgWhat, int resId) {
        Message msg = Message.obtain(handler, RESULT_FINISHED, msgWhat, resId);
        handler.sendMessage(msg);
    }

    /**
     * Requests a class's first REQUEST_NUM items, creating and registering the requester if none
     * exists; the token is parsed as an int, e.g. "12" gives 12 while null or "abc" gives -1.
     */
    private long requestPageList(String classId) {
        destroyed = false;

        int id = -1;
        if (classId != null) {
            try {
                id = Integer.valueOf(classId);
            } catch (NumberFormatException ignored) {
            }
        }

        if (requester == null) {
            requester = assistService.getUploadConfig();
            if (requester != null) {
                requester.registerListener(this);
            }
        }
        return requester.queryByRange(id, REQUEST_NUM, null, null);
    }

    @Override
    public final void refresh() {
        // do nothing here
    }

    /**
     * Pairs with addListener in startIntent: the class request starts once the service connects.
     */
    @Override
    public final void onConnected() {
        requestRecommend(); //一级分类
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (tabContainer != null) {
            tabContainer.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public final void onItemInfo(RecommendMessage msg) {

    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onNameChanged(final String packageName) {
    }

    @Override
    public final void onVisibilityChanged2(final int visibility) {
    }

    /**
     * Records a timed event and stores the launch type for selectTab each time. Loading starts
     * only while requestId is 0; later calls reselect a tab when tabs exist, and during a running
     * load onProgress applies the stored type.
     */
    @Override
    public final void startIntent(Intent intent) {
        if (assistService != null && assistService.getLogger() != null) {
            assistService.getLogger().recordTimedEvent(3, "1104", 1L);
        }

        if (intent != null) {
            launchViewType = intent.getIntExtra("launch_view_type", -1);
        } else {
            launchViewType = -1;
        }

        // Without a network only the retry layout appears; with one the waiting layout shows
        // whether the request starts now or in onConnected.
        if (requestId == 0) {
            //check network
            if (!NetworkUtils.isAnyNetworkConnected(context)) {
                String errMsg = context.getString(R.string.http_error_network_exception);
                ToastUtils.showToastText(context, errMsg, true);
                showLoadError();
            } else {
                if (assistService.isConnected()) {
                    requestRecommend();//一级分类
                } else {
                    //wait for the service to connect
                    assistService.addListener(this);
                }
                showWaitingState();
            }
        } else if (tabContainer != null) {
            //select tab
            selectTab();
        }
    }


    @Override
    public final PanelItem getItem2() {
        return new AppRecommendTabInfo(this);
    }

    @Override
    public final View getContentView() {
        return mRootView;
    }

    @Override
    public final int getPageType() {
        return 1856;
    }

    /**
     * onCreate, onNewIntent and onPause reach the tabs only after onProgress has built the
     * container.
     */
    @Override
    public final void onCreate(Intent intent) {
        if (tabContainer != null) {
            tabContainer.onCreate(intent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (tabContainer != null) {
            tabContainer.onNewIntent(intent);
        }
    }

    @Override
    public final void onPause() {
        if (tabContainer != null) {
            tabContainer.onPause();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
