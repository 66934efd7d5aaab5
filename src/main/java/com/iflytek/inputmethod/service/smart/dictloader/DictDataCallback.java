/*
 * Loads a resource into the engine chunk by chunk. When caching is on, it keeps every chunk with
 * the total length, so the owning manager can hold the data under its dictionary type once the
 * load has succeeded.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import android.util.Pair;

import com.iflytek.common.util.file.ChunkListener;
import com.iflytek.inputmethod.service.smart.candidate2.DictType;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;

import java.util.ArrayList;

final class DictDataCallback implements ChunkListener {
    ArrayList<Pair<byte[], Long>> chunks = null;
    final boolean cacheEnabled;
    final DictType key;
    final SmartEngineManager owner;

    DictDataCallback(SmartEngineManager postSelf, boolean smallDict, DictType key) {
        this.owner = postSelf;
        this.cacheEnabled = smallDict;
        this.key = key;
    }

    @Override
    public final void onChunk(byte[] data, int totalLength, int offset, boolean last) {
        // Loading runs only while owner.mappingLoaded is true; the first failing chunk clears it
        // and the rest are skipped.
        if (this.owner.mappingLoaded) {
            this.owner.mappingLoaded = EngineApi.loadResByFd(data, totalLength, offset, last);
        }
        if (this.cacheEnabled) {
            // The list is created only at offset 0, so a load has to begin there before any chunk
            // is added.
            if (offset == 0) {
                this.chunks = new ArrayList();
            }
            // The list is stored before this chunk is added, but as the same object, so the final
            // chunk still ends up in the stored entry.
            if (last && this.owner.mappingLoaded) {
                this.owner.pendingMappings.put(this.key, this.chunks);
            }
            this.chunks.add(new Pair(data, Long.valueOf((long) totalLength)));
        }
    }
}
