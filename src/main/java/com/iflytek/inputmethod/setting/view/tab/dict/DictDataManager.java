/*
 * Caches local and online dictionary data for the settings screen and passes changes on to
 * listeners. Local dicts are scanned once by LoadDictsTask, and online pages are requested per
 * category through the operation service. Both kinds of result come back as messages to
 * DictHandler, which writes dicts, categories, dictsByCategory and categoryLoaded and then calls
 * the notify methods here. pendingRequests maps each category to at most one in-flight request id,
 * so a reply can be matched to its category. onStart must run before anything else, because it
 * creates the handler and the category caches.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassDictInfoItem;
import com.iflytek.inputmethod.service.assist.blc.entity.TypedItem;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.servicemanager.AppService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置中词库数据管理
 */
public final class DictDataManager extends AppService implements BasicInfoCallback {
    /**
     * 异步消息，本地词库列表加载完毕
     */
    static final int MSG_ON_NET_INFOS = 1;
    /**
     * 异步消息，分类关联的数据加载完毕
     */
    static final int MSG_ON_NET_DICTS = 2;
    /**
     * 异步消息，扫描到单个本地词库
     */
    static final int MSG_ON_LOCAL_INFOS = 3;
    /**
     * 无网络且分类项数据为空
     */
    static final int DATA_LOAD_EMPTY = 1;
    /**
     * 分类项数据加载错误
     */
    static final int DATA_LOAD_ERROR = 2;
    /**
     * 分类项数据加载失败
     */
    static final int DATA_LOAD_FAILED = 3;
    /**
     * 分类项数据加载完毕
     */
    static final int DATA_LOAD_FINISH = 4;
    /**
     * 分类项数据已全部加载，无更多数据
     */
    static final int DATA_LOAD_KEY_LESS = 5;

    /**
     * 保存词库数据列表
     */
    List<ClassDictInfo> dicts;
    /**
     * 分类与列表数据键值对缓存
     */
    SparseArray<List<ClassDictInfo>> dictsByCategory;
    /**
     * 分类是否还有更多数据可加载
     */
    SparseBooleanArray categoryLoaded;
    /**
     * 在线数据分类列表
     */
    List<TypedItem> categories;
    /**
     * 未完成的请求数据，请求完成时做相应清理
     */
    SparseArray<Long> pendingRequests;
    /**
     * 词库数据加载监听器列表
     */
    ArrayList<NetDataListener> netDataListeners;
    /**
     * 分类项数据加载监听
     */
    private SparseArray<DictListListener> listListeners;
    /**
     * 分类信息加载监听器
     */
    private CategoryListener categoryListener;
    /**
     * 主运行上下文环境
     */
    Context context;
    /**
     * 工作体
     */
    Handler handler;
    /**
     * 总业务运箱
     */
    MainServiceClient mainService;
    /**
     * 插件管理运箱，提供在线数据与下载服务
     */
    private ExternalAssistManager assistService;
    /**
     * 下载监听器，记录在线词库下载状态
     */
    private DownloadObserver downloadObserver = new DictDownloadObserver(this);
    /**
     * 下载运箱
     */
    private DownloadController downloader;
    /**
     * 在线数据更新运箱
     */
    private OperationService netService;
    /**
     * 本地词库数据是否已经加载标志
     */
    boolean dataLoaded;
    /**
     * 页面提示
     */
    Toast toast;

    /**
     * Nothing is released on stop. All cleanup is done in onDestroy.
     */
    @Override
    public void onStop() {
    }

    /**
     * 首次进入时初始化数据
     */
    @Override
    protected void onStart(Context context) {
        this.context = context;
        // The handler is built on the thread that runs onStart. handleMessage, and every listener
        // callback it triggers, therefore run on that thread's looper.
        handler = new DictHandler(this);
        //分类与列表数据键值对缓存初始化
        dictsByCategory = new SparseArray<List<ClassDictInfo>>();
        //分类加载是否结束状态
        categoryLoaded = new SparseBooleanArray();
    }

    /**
     * 主业务运箱，方便本地数据的获取
     */
    public void setMainService(MainServiceClient mainService) {
        this.mainService = mainService;
    }

    /**
     * 外置资源管理运箱，实现资源、词库等信息的下载
     */
    public void setAssistService(ExternalAssistManager assistService) {
        this.assistService = assistService;
    }

    /**
     * 设置分类监听数据
     */
    public void setCategoryListener(CategoryListener listener) {
        categoryListener = listener;
    }

    /**
     * 添加词库数据加载监听
     */
    public void addNetDataListener(NetDataListener listener) {
        // The list is created lazily, so each notify method checks for null. Listeners keep their
        // insertion order, and a listener that is already present is not added twice.
        if (netDataListeners == null) {
            netDataListeners = new ArrayList<NetDataListener>();
        }
        if (!netDataListeners.contains(listener)) {
            netDataListeners.add(listener);
        }
    }

    /**
     * 设置分类项数据加载监听
     */
    public void setListListener(int category, DictListListener listener) {
        // Each category id holds one list listener. Setting a second listener for the same
        // category replaces the first.
        if (listListeners == null) {
            listListeners = new SparseArray<DictListListener>();
        }
        listListeners.put(category, listener);
    }

    /**
     * 清除分类信息加载监听
     */
    public void clearCategoryListener() {
        categoryListener = null;
    }

    /**
     * 移除词库数据监听
     */
    public void removeNetDataListener(NetDataListener listener) {
        if (netDataListeners != null) {
            netDataListeners.remove(listener);
        }
    }

    /**
     * 移除分类项监听
     */
    public void removeListListener(int category) {
        if (listListeners != null) {
            listListeners.remove(category);
        }
    }

    /**
     * 通知词库列表加载完毕
     */
    void notifyNetDataLoaded() {
        // Listeners receive the shared dicts list object itself, not a copy. It is null if the
        // local scan has not finished.
        if (netDataListeners == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("SettingDictDataManager", "notifyNetDataLoaded + mNetDataChangeListeners == null");
            }
        } else {
            for (NetDataListener netDataListener : netDataListeners) {
                netDataListener.onDictsLoaded(dicts);
            }
        }
    }

    /**
     * 通知更新某词库数据状态
     */
    void notifyDictUpdated(int state, ClassDictInfo info) {
        // state uses NetDataListener's codes. deleteDict sends 3, and the download observer sends
        // 1 or 2.
        if (netDataListeners == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("SettingDictDataManager", "notifyNetDataLoaded + mNetDataChangeListeners == null");
            }
        } else {
            for (NetDataListener netDataListener : netDataListeners) {
                netDataListener.onDictUpdated(state, info);
            }
        }
    }

    /**
     * 通知分类加载完毕
     */
    void notifyCategoryLoaded(int category) {
        // Only category TYPE_0 also pushes the category list to categoryListener. Every other
        // category reaches only its own list listener.
        if (category == TypedItem.TYPE_0
                && categoryListener != null) {
            categoryListener.onCategoriesLoaded(categories);
        }
        if (listListeners == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("SettingDictDataManager", "notifyNetDataLoaded + mNetDataChangeListeners == null");
            }
        } else {
            // A category with no registered list listener gets no notice. Its data still stays in
            // dictsByCategory for the next loadCategory call.
            DictListListener listener = listListeners.get(category);
            if (listener != null) {
                listener.onDictListLoaded(dictsByCategory.get(category));
            }
        }
    }

    /**
     * 分类/更多加载数据状态更新
     */
    void notifyListStatus(int category, int status) {
        // For TYPE_0, any status value also resets the category listener.
        if (category == TypedItem.TYPE_0
                && categoryListener != null) {
            categoryListener.onCategoryReset();
        }
        if (listListeners == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("SettingDictDataManager", "notifyNetDataLoaded + mNetDataChangeListeners == null");
            }
        } else {
            DictListListener listener = listListeners.get(category);
            if (listener != null) {
                listener.onLoadStatus(status);
            }
        }
    }

    /**
     * 提交请求在线数据请求，仅是请求下任务，真正实现以异步结果为准
     */
    private void requestNetDicts(int category, int page) {
        // Without assistService the request is dropped and no pending id is stored, so the caller
        // never gets a status callback.
        if (assistService == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug("SettingDictDataManager", "loadNetDictDatamAssistService == null");
            }
        } else {
            // The operation service is fetched, and this manager registered as its listener, only
            // once. If no service is available, the method returns without recording a pending
            // request.
            if (netService == null) {
                netService = assistService.getUploadConfig();
                if (netService == null)
                    return;
                netService.registerListener(this);
            }

            long reqId;
            // A specific category is sent as a string argument, while TYPE_0 passes null in that
            // slot. page is 0 for a first load, or the last cached item's offset when called from
            // loadMoreDicts.
            if (category != TypedItem.TYPE_0) {
                reqId = netService.queryCountDetail(5, String.valueOf(page), null,
                        String.valueOf(category), null);
            } else {
                reqId = netService.queryCountDetail(5, String.valueOf(page), null, null, null);
            }
            if (pendingRequests == null)
                pendingRequests = new SparseArray<Long>();
            // Storing the id under the category replaces any earlier id for that category. A reply
            // to the replaced request then matches nothing in DictHandler and is ignored.
            pendingRequests.put(category, reqId);
        }
    }

    /**
     * 加载网络数据，如果本地存在数据则使用缓存数据，否则联网加载
     */
    public void loadCategory(int category) {
        // Nothing happens while the cache is null, which is the case before onStart and after
        // onDestroy. A non-empty cached list is reused without any request. Otherwise page 0 is
        // requested when a network is connected, and the listener gets a status instead when none
        // is.
        if (dictsByCategory != null) {
            List<ClassDictInfo> dicts = dictsByCategory.get(category);
            if (dicts == null || dicts.isEmpty()) {
                if (!NetworkUtils.isAnyNetworkConnected(context)) {
                    notifyListStatus(category, isCategoryEmpty(category) ? DATA_LOAD_EMPTY : DATA_LOAD_ERROR);
                } else {
                    this.requestNetDicts(category, 0);
                }
            } else {
                notifyCategoryLoaded(category);
            }
        }
    }

    /**
     * 检测对应分类是否还可以加载更多数据
     */
    public boolean isCategoryLoaded(int category) {
        // An in-flight request makes the answer false. Otherwise the method reads the flag
        // DictHandler stores after each page, which is true while the server's total count exceeds
        // the cached items. A category that has never been answered gives false.
        if (pendingRequests != null && pendingRequests.get(category) != null)
            return false;
        if (categoryLoaded != null && categoryLoaded.size() > 0)
            return categoryLoaded.get(category);
        return false;
    }

    /**
     * 加载更多数据
     */
    public void loadMoreDicts(int category) {
        // Repeated calls do nothing while a request for this category is pending, so requests do
        // not stack up.
        if (pendingRequests == null || pendingRequests.get(category) == null) {
            if (isCategoryLoaded(category)) {
                if (!NetworkUtils.isAnyNetworkConnected(context)) {
                    notifyListStatus(category, DATA_LOAD_ERROR);
                } else {
                    List<ClassDictInfo> dicts = dictsByCategory.get(category);
                    // The last cached item must be a NetworkClassDictInfoItem for this cast to
                    // succeed. For example, if the last of 20 cached items reports offset 20, the
                    // request is sent with page "20".
                    this.requestNetDicts(category, dicts == null || dicts.isEmpty() ? 0 :
                            ((NetworkClassDictInfoItem) dicts.get(dicts.size() - 1)).getOffset());
                }
            } else {
                // This is reached when no more data is flagged, including for a category that has
                // never loaded.
                notifyListStatus(category, DATA_LOAD_KEY_LESS);
            }
        }
    }

    /**
     * 用户取消加载，方便下次加载
     */
    public void cancelLoad(int category) {
        // Forgets the pending id so the category can be requested again. The id is also handed to
        // netService.setLastUpdateTime when the service exists. A reply that arrives later no
        // longer matches any category, and DictHandler drops it.
        if (pendingRequests != null) {
            Long id = pendingRequests.get(category);
            if (id != null) {
                if (netService != null) {
                    netService.setLastUpdateTime(id);
                }
                pendingRequests.remove(category);
            }
        }
    }

    /**
     * 加载本地词库数据，已加载则直接通知
     */
    public void refreshDicts() {
        // Local dicts are scanned on a serial background task only while the cache is empty.
        // LoadDictsTask also checks dataLoaded, so the scan runs at most once per manager, even
        // when this method is called again before the result arrives.
        if (dicts == null || dicts.isEmpty()) {
            TaskRunner.executeSerial(new LoadDictsTask(this),
                    ResourceType.eDefault);
        } else {
            notifyNetDataLoaded();
        }
    }

    /**
     * 下载在线词库
     */
    public void downloadDict(ClassDictInfo info) {
        // The controller is fetched lazily, which requires setAssistService to have been called
        // first.
        if (downloader == null)
            downloader = assistService.getDownloadController();
        if (downloader != null) {
            //2 为词库下载任务类型
            downloader.bindTask(2, downloadObserver);
            // info must be a NetworkClassDictInfoItem, such as an item taken from an online
            // category list.
            String url = ((NetworkClassDictInfoItem) info).getDownloadUrl(),
                    name = info.getName();
            downloader.addTask(2, name, null,
                    url, DownloadUtils.getDownloadPath(), 262155);
        }
    }

    /**
     * 删除词库
     */
    public void deleteDict(ClassDictInfo info) {
        if (info != null) {
            //删除本地词库
            DataManager.applyDict(info, mainService);

            //删除文件
            File file = new File(info.getPath());
            // A missing file is skipped. The cache updates below run whether or not the delete
            // succeeds.
            if (file.exists())
                file.delete();

            //更新分类缓存
            this.markLocalDeleted(info);

            //更新总缓存
            if (dicts != null && !dicts.isEmpty()) {
                // Only the first entry with the same name is removed. Breaking right after the
                // remove also stops the for-each loop from continuing over the modified list.
                for (ClassDictInfo info2 : dicts) {
                    if (info2.getName().equals(info.getName())) {
                        dicts.remove(info2);
                        break;
                    }
                }
            }
            notifyDictUpdated(3, info);
        }
    }

    /**
     * 将各分类缓存中对应项的状态改为可下载
     */
    private void markLocalDeleted(ClassDictInfo info) {
        // Matching is by name, not by object. In each category list, the first item with this name
        // is reset to 32, the downloadable state.
        String key = info.getName(),
                local;
        if (dictsByCategory == null || dictsByCategory.size() == 0)
            return;
        int size = dictsByCategory.size();
        for (int i = 0; i < size; i++) {
            List<ClassDictInfo> dicts = dictsByCategory.valueAt(i);
            if (dicts == null || dicts.isEmpty())
                continue;
            for (ClassDictInfo dict : dicts) {
                local = dict.getName();
                if (key.equals(local)) {
                    dict.setLoadStatus(32);
                    break;
                }
            }
        }
    }

    /**
     * 根据已有词库更新传入列表中各项的状态：版本较新的标为红点，其余沿用已有状态
     */
    public void updateDictStates(List<ClassDictInfo> dicts) {
        // For each incoming item, the first local dict with the same name decides its state. For
        // example, online version 5 over local version 3 gives 33, while 3 over 3 copies the local
        // status. Items with no local match keep their current status.
        if (dicts == null || dicts.isEmpty())
            return;
        String key, local;
        for (ClassDictInfo dict : dicts) {
            if (this.dicts == null || this.dicts.isEmpty())
                continue;
            key = dict.getName();
            for (ClassDictInfo old : this.dicts) {
                local = old.getName();
                if (local.equals(key)) {
                    if (dict.getVersion() > old.getVersion()) {
                        dict.setLoadStatus(33);
                    } else {
                        dict.setLoadStatus(old.getLoadStatus());
                    }
                    break;
                }
            }
        }
    }

    /**
     * 判定分类对应的数据是否存在，不存在返回 true
     */
    boolean isCategoryEmpty(int category) {
        // A null cache counts as empty, as does a category with no list or an empty list.
        boolean result = (dictsByCategory == null);
        if (!result) {
            List<ClassDictInfo> dicts = dictsByCategory.get(category);
            if (dicts == null || dicts.isEmpty())
                result = true;
        }
        return result;
    }

    /**
     * 当前服务销毁时将所有的数据以及相关的运箱做相关信息清理
     */
    @Override
    public void onDestroy() {
        int size;
        // Each outstanding request id is passed to netService.setLastUpdateTime before the map is
        // cleared.
        if (pendingRequests != null) {
            size = pendingRequests.size();
            Long id;
            for (int i = 0; i < size; i++) {
                id = pendingRequests.valueAt(i);
                if (id != null) {
                    netService.setLastUpdateTime(id);
                }
            }
            pendingRequests.clear();
        }
        // Queued handler messages are dropped, so no result is applied after the caches below are
        // nulled.
        handler.removeCallbacksAndMessages(null);
        if (downloader != null) {
            // The observer is handed to setTaskListener, and the controller reference is dropped.
            // A later downloadDict fetches the controller again.
            downloader.setTaskListener(downloadObserver);
            downloader = null;
        }
        if (dicts != null) {
            dicts.clear();
            dicts = null;
        }
        if (dictsByCategory != null) {
            dictsByCategory.clear();
            dictsByCategory = null;
        }
        if (categoryLoaded != null) {
            categoryLoaded.clear();
            categoryLoaded = null;
        }
        if (categories != null) {
            categories.clear();
            categories = null;
        }
        if (pendingRequests != null) {
            pendingRequests.clear();
            pendingRequests = null;
        }
        if (listListeners != null) {
            listListeners.clear();
            listListeners = null;
        }
        if (netDataListeners != null) {
            netDataListeners.clear();
            netDataListeners = null;
        }
        categoryListener = null;
        if (netService != null) {
            // Because netService becomes null, a later requestNetDicts fetches the service and
            // registers this manager again.
            netService.reset();
            netService = null;
        }
    }

    @Override
    public void onBasicInfo(int type, BasicInfo info, long requestId, int bizType) {
        // The result is wrapped in a DictMessage and posted. All cache writes for online replies
        // therefore happen in DictHandler on the handler's thread, not inside this callback.
        DictMessage message = new DictMessage(this);
        message.type = type;
        message.info = info;
        message.requestId = requestId;
        handler.sendMessage(handler.obtainMessage(MSG_ON_NET_DICTS, message));
    }
}
