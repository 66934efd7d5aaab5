package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists class dictionary files: type 1 reads an asset folder, any other type the exported
 * dictionary folder (DictPaths.dictDir). A null suffix keeps every name.
 */
final class DataManager {
    private DataManager() {
    }

    static String[] listDictFiles(Context context, String dir, String suffix, int type) {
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
}
