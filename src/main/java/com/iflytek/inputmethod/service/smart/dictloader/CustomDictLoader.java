/*
 * Streams custom phrase dictionary chunks into the native engine and, when the final chunk
 * arrives, records on the owning manager whether the whole load succeeded.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import com.iflytek.common.util.file.ChunkListener;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;

final class CustomDictLoader implements ChunkListener {
    // 1 while every chunk so far has loaded successfully
    private int loadStatus = 1;
    final SmartEngineManager owner;

    CustomDictLoader(SmartEngineManager postSelf) {
        this.owner = postSelf;
    }

    @Override
    public final void onChunk(byte[] data, int totalLength, int offset, boolean last) {
        // Once a chunk returns anything other than 1, later chunks skip the native call, so the
        // failure is still recorded when the final chunk arrives.
        if (this.loadStatus == 1) {
            EngineLog.logStep("51", Long.valueOf((long) totalLength), Long.valueOf((long) offset), Boolean.valueOf(last), Integer.valueOf(1), Boolean.valueOf(true));
            this.loadStatus = LocalEngine.nativeSmartLoadInternalCustomDict(data, (long) totalLength, (long) offset, last, 1, true);
            DebugLog.debug("LocalKeystokeInput", "ret:" + this.loadStatus + "," + totalLength + "," + offset + "," + last);
        }
        if (last) {
            // Set only on the last chunk, so the flag reflects every chunk of the load.
            this.owner.customPhraseLoaded = this.loadStatus == 1;
        }
    }
}
