/*
 * Feeds a class dictionary to the engine one chunk at a time. On the final chunk the engine writes
 * a description into a char buffer, which is parsed and stored on the owning manager as its loaded
 * class dictionary. resultCode keeps the engine's return value for the latest chunk.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import com.iflytek.common.util.file.ChunkListener;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

final class ClassDictLoader implements ChunkListener {
    int resultCode;
    final boolean useFlag;
    final SmartEngineManager owner;

    ClassDictLoader(SmartEngineManager postSelf, boolean flag) {
        this.owner = postSelf;
        this.useFlag = flag;
    }

    @Override
    public final void onChunk(byte[] data, int totalLength, int offset, boolean last) {
        // Intermediate chunks produce no output, so they pass a null buffer of length 0.
        if (!last) {
            this.resultCode = EngineApi.loadInternalClassDict(data, totalLength, offset, last, this.useFlag, null, 0);
            return;
        }
        char[] buffer = this.owner.bufferPool.getShortLinedOrReuseLargestBuffer();
        this.resultCode = EngineApi.loadInternalClassDict(data, totalLength, offset, last, this.useFlag, buffer, buffer.length);
        // a negative result is the buffer size the engine needs
        if (this.resultCode < 0) {
            // Retries once with exactly the requested size; a return of -4096 gives a 4096-char
            // buffer.
            buffer = new char[(-this.resultCode)];
            this.resultCode = EngineApi.loadInternalClassDict(data, totalLength, offset, last, this.useFlag, buffer, buffer.length);
        }
        ClassDictInfo classInfo = SmartEngineManager.parseClassDictInfo(buffer);
        this.owner.loadedClassDict = classInfo;
    }
}
