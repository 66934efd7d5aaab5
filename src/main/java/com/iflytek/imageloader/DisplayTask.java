/*
 * Runnable that passes a stored URL and view to the image engine's displayImage with null options;
 * ImageLoader queues it while the engine is not yet initialized.
 */
package com.iflytek.imageloader;

import android.widget.ImageView;

import com.iflytek.lib.image.DisplayOptions;
import com.iflytek.lib.image.ImageLoaderEngine;

/**
 * 加载并显示一张图片
 */

final class DisplayTask implements Runnable {
    final String url;

    final ImageView view;

    final DisplayOptions options;

    DisplayTask(final String url, final ImageView view) {
        this.url = url;
        this.view = view;
        this.options = null;
    }

    @Override
    public final void run() {
        ImageLoaderEngine.getInstance().displayImage(url, view, options);
    }
}
