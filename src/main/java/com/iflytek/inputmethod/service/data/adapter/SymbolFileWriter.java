/*
 * Background task that writes the given JSON text to "symbol.ud", creating the custom directory
 * first when it is absent.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.file.FileHelper;

import java.io.File;

final class SymbolFileWriter implements Runnable {

    final CustomSymbolManager manager;
    final String content;

    SymbolFileWriter(CustomSymbolManager manager, String content) {
        super();
        this.manager = manager;
        this.content = content;
    }

    @Override
    public void run() {
        String customDir = CustomSymbolManager.getCustomDir(this.manager.context);
        
        if (!FileHelper.fileExists(customDir)) {
            // mkdirs also creates any missing parent directories.
            new File(customDir).mkdirs();
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android and so matches the
        // reader's decoding.
        FileHelper.writeBytes(customDir + "symbol.ud", this.content.getBytes(), true, false);
    }

}
