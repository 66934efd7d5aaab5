package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.DictEngine;

/**
 * Lists class dictionary files: type 1 reads an asset folder, any other type the exported
 * dictionary folder (DictPaths.dictDir). A null suffix keeps every name.
 */
public final class DataManager {
    private DataManager() {
    }

    public static String[] listDictFiles(Context context, String dir, String suffix, int type) {
        String[] names = null;
        if (type == 1) {
            try {
                names = context.getAssets().list(dir);
            } catch (IOException e) {
                return null;
            }
        } else {
            File folder = new File(DictPaths.dictDir);
            names = folder.isDirectory() ? folder.list() : null;
        }
        if (names == null || suffix == null) {
            return names;
        }
        ArrayList<String> kept = new ArrayList<String>();
        for (String name : names) {
            if (name.endsWith(suffix)) {
                kept.add(name);
            }
        }
        return kept.toArray(new String[kept.size()]);
    }

    /** Class dictionaries of the assets and the export folder by id, read only; a higher version wins. */
    public static TreeMap<String, ClassDictInfo> loadDictInfos(Context context, DictEngine engine) {
        TreeMap<String, ClassDictInfo> infos = new TreeMap<String, ClassDictInfo>();
        addDictInfos(infos, engine, listDictFiles(context, "dict", null, 1), "dict" + File.separator, true);
        addDictInfos(infos, engine, listDictFiles(context, "dicts", ".bin", 4), DictPaths.dictDir, false);
        return infos;
    }

    private static void addDictInfos(TreeMap<String, ClassDictInfo> infos, DictEngine engine, String[] names,
            String dir, boolean fromAssets) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            ClassDictInfo info = engine.findClassInfoAlt(dir + name, fromAssets);
            if (info != null && info.isValid()) {
                ClassDictInfo old = infos.get(info.getDictId());
                if (old == null || info.getVersion() > old.getVersion()) {
                    infos.put(info.getDictId(), info);
                }
            }
        }
    }

    /** Attaches a dictionary to the engine; returns the load status (1 attached, 17..21 why not). */
    public static int checkDict(ClassDictInfo info, MainServiceClient service) {
        ClassDictInfo loaded = service.getDictInfo(info.getPath(), info.isFromStream());
        int status = loaded == null ? 17 : loaded.getLoadStatus();
        if (status == 1) {
            info.setLoadStatus(1);
        }
        return status;
    }

    /** Detaches a dictionary from the engine; its file stays, read only (status 2). */
    public static void applyDict(ClassDictInfo info, MainServiceClient service) {
        if (service.detachClassDict(info.getDictId())) {
            info.setLoadStatus(2);
        }
    }
}
