/*
 * Runnable that asks the image engine to load a stored URL and report to the stored listener,
 * always with forceReload false; ImageLoader queues it until initialization completes.
 */
package com.iflytek.imageloader;

import com.iflytek.lib.image.ImageLoaderEngine;
import com.iflytek.lib.image.listener.ImageLoadListener;

/**
 * 加载图片，加载完成后回调listener
 */

final class LoadListenerTask implements Runnable {
    final String url;

    final boolean forceReload;

    final ImageLoadListener listener;

    LoadListenerTask(final String url, final ImageLoadListener listener) {
        forceReload = false;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ImageLoaderEngine.getInstance().loadImage(url, forceReload, listener);
    }
}
