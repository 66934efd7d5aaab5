/*
 * Scans local dictionaries once per manager on a background thread and sends the results to
 * DictHandler. It first detaches each registered dict whose path is not among the files currently
 * listed in the bundled "dict" location and the exported "dicts" location. It then reads the info
 * for each listed file, keeping the highest version per name. Each file's info is posted as it is
 * read, and the final list is posted at the end.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地词库项首次加载任务
 */
final class LoadDictsTask implements Runnable {
    /**
     * 主业务数据管理运箱
     */
    final DictDataManager manager;

    /**
     * 初始化方法，记录在线数据管理实例
     */
    LoadDictsTask(DictDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.dataLoaded) {
            // The flag is set before any work and never cleared, so any later task for this
            // manager returns at once.
            manager.dataLoaded = true;//设置数据已经加载标志
            //删除记录中存在但文件已不存在的词库
            List<ClassDictInfo> tempLocalDicts = (ArrayList<ClassDictInfo>) manager.mainService.getDictInfos();
            boolean exist;
            String[] assetDicts;
            String[] exportDicts;
            String assetDir;
            if (tempLocalDicts != null && !tempLocalDicts.isEmpty()) {
                for (ClassDictInfo dict : tempLocalDicts) {
                    String uniqueName = dict.getPath();
                    // A dict stays marked for detachment unless its path equals one of the listed
                    // files. A dict with a null path is always detached.
                    exist = true;
                    if (uniqueName != null) {
                        List<String> tempDicts = new ArrayList<String>();
                        //获取 dict 目录下的词库
                        assetDicts = DataManager.listDictFiles(manager.context, "dict", null, 1);
                        exportDicts = DataManager.listDictFiles(manager.context, "dicts", ".bin", 4);
                        if (assetDicts != null) {
                            assetDir = "dict" + File.separator;
                            for (String name : assetDicts) {
                                if (name != null) {
                                    tempDicts.add(assetDir + name);
                                }
                            }
                        }
                        //从导出位置中获取词库
                        if (exportDicts != null) {
                            for (String name : exportDicts) {
                                if (name != null) {
                                    tempDicts.add(DictPaths.dictDir + name);
                                }
                            }
                        }
                        for (String path : tempDicts) {
                            if (path != null && path.equals(uniqueName)) {
                                exist = false;
                                break;
                            }
                        }
                    }
                    if (exist) {
                        manager.mainService.detachClassDict(dict.getName());
                    }
                }
            }
            //更新本地词库数据，同名词库只保留版本较高者
            Map<String, ClassDictInfo> map = new HashMap<String, ClassDictInfo>();
            assetDicts = DataManager.listDictFiles(manager.context, "dict", null, 1);
            if (assetDicts != null) {
                assetDir = "dict" + File.separator;
                ClassDictInfo info;
                String path;
                for (String name : assetDicts) {
                    path = assetDir + name;
                    info = manager.mainService.findDictInfo(path, true);
                    if (info != null) {
                        String updateTime = String.valueOf(new File(path).lastModified());
                        info.setUpdateTime(updateTime);
                        // The highest version per name is kept. For example, a bundled v2 followed
                        // by an exported v3 of the same name leaves v3. On equal versions the
                        // first one seen stays, so bundled files win ties.
                        if (map.containsKey(info.getName())) {
                            if (info.getVersion() > (map.get(info.getName())).getVersion()) {
                                map.remove(info.getName());
                                map.put(info.getName(), info);
                            }
                        } else {
                            map.put(info.getName(), info);
                        }
                        // Every file found is posted individually, even one later replaced in the
                        // map, so listeners can receive several infos with the same name.
                        manager.handler.sendMessage(manager.handler.obtainMessage(DictDataManager.MSG_ON_LOCAL_INFOS, info));
                    }
                }
            }
            exportDicts = DataManager.listDictFiles(manager.context, "dicts", ".bin", 4);
            if (exportDicts != null) {
                String path;
                for (String name : exportDicts) {
                    path = DictPaths.dictDir + name;
                    ClassDictInfo info = manager.mainService.findDictInfo(path, false);
                    if (info != null) {
                        String updateTime = String.valueOf(new File(path).lastModified());
                        info.setUpdateTime(updateTime);
                        if (map.containsKey(info.getName())) {
                            if (info.getVersion() > (map.get(info.getName())).getVersion()) {
                                map.remove(info.getName());
                                map.put(info.getName(), info);
                            }
                        } else {
                            map.put(info.getName(), info);
                        }
                        manager.handler.sendMessage(manager.handler.obtainMessage(DictDataManager.MSG_ON_LOCAL_INFOS, info));
                    }
                }
            }
            //将从map中取出的数据封装成列表数据
            tempLocalDicts = new ArrayList<ClassDictInfo>();
            if (!map.isEmpty()) {
                Set<Map.Entry<String, ClassDictInfo>> setM = map.entrySet();
                for (Map.Entry<String, ClassDictInfo> entry : setM) {
                    tempLocalDicts.add(entry.getValue());
                }
            }
            manager.handler.sendMessage(manager.handler.obtainMessage(DictDataManager.MSG_ON_NET_INFOS, tempLocalDicts));
        }
    }
}
