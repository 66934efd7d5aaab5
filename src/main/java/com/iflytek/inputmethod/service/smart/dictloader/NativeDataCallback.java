/*
 * Passes each chunk of a resource to the native engine under resource id 10001 while the owning
 * manager's symbolsLoaded flag holds, storing each call's result back into that flag.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import com.iflytek.common.util.file.ChunkListener;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;

final class NativeDataCallback implements ChunkListener {
    final SmartEngineManager owner;

    NativeDataCallback(SmartEngineManager smartEngineManger) {
        this.owner = smartEngineManger;
    }

    @Override
    public final void onChunk(byte[] data, int totalLength, int offset, boolean last) {
        // The flag must already be true for loading to start; after the first false result, later
        // chunks are skipped.
        if (this.owner.symbolsLoaded) {
            EngineLog.logStep("79", Integer.valueOf(10001), Integer.valueOf(totalLength), Integer.valueOf(offset), Boolean.valueOf(last));
            this.owner.symbolsLoaded = LocalEngine.nativeSmartLoadResByFd(10001, data, totalLength, offset, last);
        }
    }
}
