/*
 * Handles dictionary download events for DictDataManager. Each added task shows or refreshes the
 * manager's shared toast. A finished dictionary download is read back through the main service and
 * merged into the per-category online lists and into the local dicts cache. Listeners are then
 * told whether the dict was added or updated.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载监听任务
 */
final class DictDownloadObserver extends DownloadObserver {
    /**
     * 主业务数据管理运箱
     */
    final DictDataManager manager;

    DictDownloadObserver(DictDataManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdded(DownloadObserverInfo info) {
        // The toast returned here is stored on the manager and passed back in on the next call.
        manager.toast = DownloadUtils.showTaskToast(manager.context, info, manager.toast);
    }

    @Override
    public void onFinished(DownloadObserverInfo info) {
    }

    @Override
    public void onRemoved(DownloadObserverInfo info) {
    }

    @Override
    public void onStatusChanged(DownloadObserverInfo info) {
        //词库下载任务成功完成
        if (info.getTaskType() == 2 &&
                info.getStatus() == 8 &&
                info.getErrorCode() == 0) {
            String path = info.getFilePath();
            // Passing false here matches how LoadDictsTask reads files in the export location.
            ClassDictInfo dict = manager.mainService.findDictInfo(path, false);
            if (dict != null) {
                //更新分类数据中该在线词库项的状态
                if (manager.dictsByCategory != null && manager.dictsByCategory.size() != 0) {
                    int size = manager.dictsByCategory.size();
                    for (int i = 0; i < size; i++) {
                        List<ClassDictInfo> tempDicts = (ArrayList<ClassDictInfo>) manager.dictsByCategory.valueAt(i);
                        if (tempDicts == null || tempDicts.isEmpty())
                            continue;
                        ClassDictInfo dict2;
                        int flag;
                        // Each category list is scanned from its end. An item whose status has all
                        // four high bits set (status & 0xf0 equals 0xf0) stops the scan of that
                        // list. Only the first name match is changed. A red-dot item (33) takes
                        // the new status only if its version is not above the download's. A
                        // downloadable item (32) takes the new status and is also passed to
                        // DataManager.checkDict.
                        for (int j = tempDicts.size() - 1; j >= 0; j--) {
                            dict2 = tempDicts.get(j);
                            flag = dict2.getLoadStatus();
                            if ((flag & 0xf0) == 240)
                                break;
                            if (dict2.getName().equals(dict.getName())) {
                                if (flag == 33) {
                                    if (dict2.getVersion() <= dict.getVersion())
                                        dict2.setLoadStatus(dict.getLoadStatus());
                                } else if (flag == 32) {
                                    dict2.setLoadStatus(dict.getLoadStatus());
                                    DataManager.checkDict(dict, manager.mainService);
                                }
                                break;
                            }
                        }
                    }
                }
                //更新词库缓存列表中的项：1 为新增，2 为更新
                int state = -1;
                // state stays -1, and nothing is notified, when the cache is not loaded yet, or
                // when a same-name entry has an equal or higher version.
                if (manager.dicts != null) {
                    boolean exist = false;
                    ClassDictInfo info2;
                    int cnt = manager.dicts.size();
                    // Null entries are skipped. For example, a cached version 2 with a downloaded
                    // version 3 replaces the entry and reports 2, an update. A cached version 3
                    // leaves the cache unchanged. A name that is not found is appended and
                    // reported as 1, an add.
                    for (int k = 0; k < cnt; k++) {
                        info2 = manager.dicts.get(k);
                        if (info2 == null)
                            continue;
                        if (info2.getName().equals(dict.getName())) {
                            exist = true;
                            if (info2.getVersion() < dict.getVersion()) {
                                state = 2;
                                // The update time is the file's last-modified time as a string, as
                                // LoadDictsTask sets it.
                                dict.setUpdateTime(String.valueOf(new File(path).lastModified()));
                                manager.dicts.set(k, dict);
                            }
                            break;
                        }
                    }
                    if (!exist) {
                        state = 1;
                        dict.setUpdateTime(String.valueOf(new File(path).lastModified()));
                        manager.dicts.add(dict);
                    }
                }
                if (state != -1) {
                    manager.notifyDictUpdated(state, dict);
                }
            }
        }
    }
}
