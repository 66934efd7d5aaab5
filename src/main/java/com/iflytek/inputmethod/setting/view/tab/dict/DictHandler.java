/*
 * Applies asynchronous dict results to DictDataManager's caches on the handler's thread. The
 * manager is held weakly, and messages are ignored once it has been collected. The finished local
 * scan replaces the dicts cache, and each single scanned local dict is forwarded to
 * NetDataListeners. An online page reply is matched to its category by request id and merged into
 * that category's list, with states taken from local dicts. It ends in either a loaded notice or a
 * list status.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassDictInfoItem;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassDictsInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.TypedItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 词库数据异步消息处理
 */
final class DictHandler extends Handler {
    /**
     * 引用主业务数据管理运箱
     */
    WeakReference<DictDataManager> managerRef;

    /**
     * 初始化方法，记录在线数据管理实例
     */
    public DictHandler(DictDataManager manager) {
        // The weak reference lets the manager be collected while messages are still queued.
        managerRef = new WeakReference<DictDataManager>(manager);
    }

    @Override
    public void handleMessage(Message msg) {
        final DictDataManager manager = managerRef.get();
        if (manager != null) {
            int cnt;
            List<ClassDictInfo> tempDicts;
            switch (msg.what) {
                case DictDataManager.MSG_ON_NET_INFOS://本地词库列表加载完毕
                    tempDicts = (List<ClassDictInfo>) msg.obj;
                    // The list from LoadDictsTask becomes the shared cache that later version
                    // comparisons use.
                    manager.dicts = tempDicts;
                    manager.notifyNetDataLoaded();
                    break;
                case DictDataManager.MSG_ON_NET_DICTS:
                    DictMessage message = (DictMessage) msg.obj;
                    int type = message.type;
                    long reqId = message.requestId;
                    int category = -1;
                    // Finds the category whose pending id equals the reply's id. A reply to a
                    // cancelled or replaced request finds no category and is only logged.
                    if (manager.pendingRequests != null) {
                        cnt = manager.pendingRequests.size();
                        Long id;
                        for (int k = 0; k < cnt; k++) {
                            id = manager.pendingRequests.valueAt(k);
                            // Comparing the Long with the long unboxes it, so the ids are compared
                            // by value.
                            if (id != null && id == reqId) {
                                category = manager.pendingRequests.keyAt(k);
                                break;
                            }
                        }
                    }
                    if (category == -1) {
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.debug("SettingDictDataManager", "handleGetMoreDictsResult category == -1");
                        }
                    } else {
                        // The pending entry is cleared before any outcome is handled, so the
                        // category can be requested again even after a failure.
                        manager.pendingRequests.remove(category);
                        // A nonzero type, or success with no info, reports DATA_LOAD_FAILED when
                        // nothing is cached for the category and DATA_LOAD_FINISH otherwise.
                        if (type == 0) {
                            if (message.info == null) {
                                manager.notifyListStatus(category, manager.isCategoryEmpty(category) ?
                                        DictDataManager.DATA_LOAD_FAILED : DictDataManager.DATA_LOAD_FINISH);
                            } else {
                                NetworkClassDictsInfo dicts = (NetworkClassDictsInfo) message.info;
                                List<NetworkClassDictInfoItem> items = dicts.getDicts();
                                List<TypedItem> types = dicts.getCategories();
                                // A non-empty category list in any reply replaces
                                // manager.categories. A synthetic entry with type id 0 and the
                                // "all" label is inserted at the front of that list.
                                if (types != null && !types.isEmpty()) {
                                    if (manager.categories == null)
                                        manager.categories = new ArrayList<TypedItem>();
                                    manager.categories = types;
                                    TypedItem item = new TypedItem();
                                    item.setTypeId(0);
                                    item.setLabel(manager.context.getString(R.string.class_dict_category_all));
                                    item.setHint(manager.context.getString(R.string.class_dict_category_all_desc));
                                    manager.categories.add(0, item);
                                }
                                if (items != null && !items.isEmpty()) {
                                    // New items are appended to the cached list, so successive
                                    // pages build up in one list.
                                    tempDicts = manager.dictsByCategory.get(category);
                                    if (tempDicts == null)
                                        tempDicts = new ArrayList<ClassDictInfo>();
                                    for (NetworkClassDictInfoItem item2 : items) {
                                        item2.setLoadStatus(32);
                                        if (manager.dicts != null && !manager.dicts.isEmpty()) {
                                            for (ClassDictInfo temp : manager.dicts) {
                                                // An item takes its state from the local dict of the
                                                // same name: 33 if the online version is higher,
                                                // otherwise the local state. Items with no local
                                                // match stay offered for download (32).
                                                if (temp.getName().equals(item2.getName())) {
                                                    if (item2.getVersion() > temp.getVersion()) {
                                                        item2.setLoadStatus(33);
                                                    } else {
                                                        item2.setLoadStatus(temp.getLoadStatus());
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        tempDicts.add(item2);
                                    }
                                    // For example, a total count of 45 with 40 items cached sets
                                    // the flag to true, so loadMoreDicts asks for another page. At
                                    // 45 or more cached items the flag becomes false, and further
                                    // loads report DATA_LOAD_KEY_LESS.
                                    cnt = tempDicts == null ? 0 : tempDicts.size();
                                    if (dicts.getTotalCount() <= cnt) {
                                        manager.categoryLoaded.put(category, false);
                                    } else {
                                        manager.categoryLoaded.put(category, true);
                                    }
                                    // The list is put back because it may have just been created.
                                    manager.dictsByCategory.put(category, tempDicts);
                                    manager.notifyCategoryLoaded(category);
                                } else {
                                    // An empty page adds nothing, so the status depends only on
                                    // whether earlier pages are cached.
                                    manager.notifyListStatus(category, manager.isCategoryEmpty(category) ?
                                            DictDataManager.DATA_LOAD_FAILED : DictDataManager.DATA_LOAD_FINISH);
                                }
                            }
                        } else {
                            manager.notifyListStatus(category, manager.isCategoryEmpty(category) ?
                                    DictDataManager.DATA_LOAD_FAILED : DictDataManager.DATA_LOAD_FINISH);
                        }
                    }
                    break;
                case DictDataManager.MSG_ON_LOCAL_INFOS:
                    // One of these messages arrives per scanned local file, before the
                    // MSG_ON_NET_INFOS message that carries the final list.
                    ClassDictInfo dict = (ClassDictInfo) msg.obj;
                    if (manager.netDataListeners == null) {
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.debug("SettingDictDataManager", "notifyNetDataLoaded + mNetDataChangeListeners == null");
                        }
                    } else {
                        for (NetDataListener listener : manager.netDataListeners) {
                            listener.onDictDownloaded(dict);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
