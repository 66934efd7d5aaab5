package com.iflytek.common.lib.image;

import android.graphics.Bitmap;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;

import java.util.Vector;

/**
 * Image loading task. One task represents all image loading operations for one
 * image.
 */
final class LocalLoadTask implements Runnable {
    /**
     * Main loader of this task.
     */
    final LocalImageLoader loader;

    /**
     * Collection of image callbacks.
     */
    private LocalLoadRequest request;

    /**
     * Constructor for a image task.
     * 
     * @param mainLoader
     *            Main loader of the task
     */
    LocalLoadTask(LocalImageLoader mainLoader) {
        loader = mainLoader;
    }

    /**
     * Enqueue the task with one image callback.
     * 
     * @param id
     *            ID of image
     * @param callback
     *            Callback for the task
     */
    final void enqueue(String id, ImageCallback callback) {

        // The first enqueue creates the request and schedules run(). Later ones only add the
        // callback, skipping nulls and callbacks already queued.
        if (request == null) {
            request = new LocalLoadRequest(loader);
            request.imageKey = id;
            request.callbacks = new Vector<ImageCallback>();
            request.callbacks.add(callback);

            TaskRunner.execute(this);
        } else {
            if ((callback != null) && (request.callbacks != null) && !request.callbacks.contains(callback)) {
                request.callbacks.add(callback);
            }
        }
    }

    @Override
    public final void run() {
        ImageCallback callback = null;
        Bitmap bitmap;
        boolean result = false;

        if (request.callbacks != null) {
            // Only the first callback is used as the bitmap source; the rest just receive the
            // result.
            callback = request.callbacks.get(0);
        }

        if (callback == null) {
            bitmap = null;
        } else {
            // Throws ClassCastException if the first callback does not implement
            // LocalImageProvider.
            LocalImageProvider provider = (LocalImageProvider) callback;
            bitmap = loader.loadFromDisk(request.imageKey);

            if (bitmap == null) {
                if (provider != null) {
                    bitmap = provider.getLocalBitmap(request.imageKey);
                }

                // The disk cache is tried first, then the provider. saveToCache returns null
                // unchanged when the provider gives nothing.
                bitmap = loader.saveToCache(bitmap, request.imageKey);
            }

            if (bitmap != null) {
                result = true;
            }
        }

        synchronized (AbstractImageLoader.lock) {
            // Removed before posting, so a loadImage arriving after this starts a fresh task
            // instead of joining one that will not run again.
            loader.pendingTasks.remove(request.imageKey);
        }

        Message msg = Message.obtain();
        LoadResult res = new LoadResult(loader);

        res.bitmap = bitmap;
        res.task = request;
        res.success = result;

        msg.obj = res;
        loader.handler.sendMessage(msg);
    }
}
