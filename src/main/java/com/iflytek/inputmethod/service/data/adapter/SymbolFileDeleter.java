/*
 * Background task that deletes the symbol file in the custom directory if it exists, then tells
 * the handler to clear the in-memory store.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.file.FileHelper;

final class SymbolFileDeleter implements Runnable {

    final CustomSymbolManager manager;

    SymbolFileDeleter(CustomSymbolManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        
        String customDir = CustomSymbolManager.getCustomDir(this.manager.context);
        
        String filePath = customDir + "symbol.ud";
        
        if (FileHelper.fileExists(filePath)) {
            FileHelper.deletePath(filePath);
        }
        // Message 2 is posted even when no file existed, so the store and the listener are cleared
        // either way.
        this.manager.handler.obtainMessage(2)
            .sendToTarget();
    }

}
