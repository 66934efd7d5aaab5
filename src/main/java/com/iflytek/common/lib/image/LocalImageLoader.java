/*
 * Loads images keyed by an id. It answers at once from the memory cache and otherwise shares one
 * background LocalLoadTask per id among all callers. The first callback queued for an id must be a
 * LocalImageProvider, because the task casts it to that type to get the bitmap when the disk cache
 * misses.
 */
package com.iflytek.common.lib.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.common.util.log.DebugLog;

/**
 * Image loader for local images.
 */
public final class LocalImageLoader extends AbstractImageLoader {

    public LocalImageLoader(Context appContext) {
        super(appContext);
    }

    /**
     * Loads a local image asynchronously.
     * 
     * @param id
     *            id of image
     * @param callback
     *            Executed after image loaded
     */
    public final void loadImage(String id, ImageCallback callback) {
        if (id == null || callback == null) {
            return;
        }

        if (DebugLog.isDebugging()) {
            DebugLog.debug(logTag, "loadDrawable id = " + id);
        }

        // A memory hit calls back right here on the caller's thread, not through the result
        // handler.
        Bitmap bitmap = getFromMemory(id);
        if (bitmap != null) {
            callback.onImageLoaded(bitmap, id);
        } else {
            LocalLoadTask task;

            // The lookup and the insert happen under the shared lock, so two callers for the same
            // id get one task. The task removes itself from pendingTasks when it finishes.
            synchronized (lock) {

                if ((pendingTasks != null) && (pendingTasks.get(id) != null)) {
                    task = (LocalLoadTask) pendingTasks.get(id);
                } else {
                    task = new LocalLoadTask(this);
                    pendingTasks.put(id, task);
                }
            }

            task.enqueue(id, callback);
        }

    }

}
