/*
 * Builds a new symbol store from "symbol.ud" in the custom directory and delivers it to the main
 * thread as message 0, which replaces the manager's store. A missing, unreadable, empty or
 * undecodable file still posts an empty store, so dataStore is set after every load.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.text.TextUtils;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.b.SymbolStore;

import java.io.UnsupportedEncodingException;

final class SymbolFileReader implements Runnable {

    final CustomSymbolManager manager;

    SymbolFileReader(CustomSymbolManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        // A fresh store on each run, so a reload replaces the old store rather than merging into
        // it.
        SymbolStore store = new SymbolStore();
        
        String customDir = CustomSymbolManager.getCustomDir(this.manager.context);
        String filePath = customDir + "symbol.ud";
        
        if (FileHelper.fileExists(filePath)) {
            byte[] content = FileHelper.readBytes(filePath);
            if (null != content) {
                String jsonContent;
                try {
                    // UTF-8 is a charset that Java always supports, so this catch is not expected
                    // to run.
                    jsonContent = new String(content, "utf-8");
                    if (!TextUtils.isEmpty(jsonContent)) {
                        store.importJson(jsonContent);
                    }
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }
        
        this.manager.handler.obtainMessage(0, store)
            .sendToTarget();
    }

}
