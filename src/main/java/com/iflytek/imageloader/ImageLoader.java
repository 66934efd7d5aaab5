/*
 * Static front end for image loading that initializes the engine lazily. The first call queues an
 * InitTask and moves state to 1; while state is below 2, each request is wrapped in a task queued
 * the same serial way, so it runs behind initialization. Once InitTask sets state to 2, requests
 * go straight to ImageLoaderEngine.
 */
package com.iflytek.imageloader;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.lib.image.ImageLoaderEngine;
import com.iflytek.lib.image.listener.ImageLoadListener;
import com.iflytek.lib.image.listener.ImageScrollListener;

/**
 * 异步加载图片
 * <p>
 *     此对象将异步加载封装，后台顺序执行调用ImageLoader之前的操作，
 *     因此加载前或显示前无须返回主线程之后再调用ImageLoader加载图片
 * </p>
 */
public final class ImageLoader {

    //初始化状态：0 未初始化，1 初始化中，2 初始化完成
    static volatile int state = 0;

    /**
     * 初始化一个图片观察回调对象
     * @param context
     *  上下文
     * @param listener
     *  原始的列表引擎对象
     * @return    添加了控制图片加载与否的列表引擎对象
     */
    public static ImageScrollListener createScrollListener(final Context context, AbsListView.OnScrollListener listener) {
        // Unlike the load methods, this builds the listener right away, even before init has
        // finished.
        if ((state == 0)) {
            init(context);
        }
        return new ImageScrollListener(ImageLoaderEngine.getInstance(), listener);
    }

    /**
     * 加载一个Bitmap对象，加载完成后会回调listener
     *
     * @param context
     *  上下文
     * @param imageUri
     *  图片的uri地址
     * @param listener
     *  加载回调
     */
    public static void loadBitmap(final Context context, final String imageUri, final ImageLoadListener listener) {
        if ((state == 2)) {
            ImageLoaderEngine.getInstance().loadImage(imageUri, false, listener);
        } else {
            if ((state == 0)) {
                init(context);
            }

            // The request is queued, not run here, and a request made while state is 1 does not
            // trigger a second init.
            TaskRunner.executeSerial(new LoadListenerTask(imageUri, listener),
                    ResourceType.eDefault);
        }
    }

    /**
     * 加载并显示一张图片
     * @param context
     *  上下文
     * @param imageUri
     *  图片的uri地址
     * @param imageView
     *  显示图片的控件
     */
    public static void displayImage(final Context context, final String imageUri, final ImageView imageView) {
        if ((state == 2)) {
            ImageLoaderEngine.getInstance().displayImage(imageUri, imageView, null);
        } else {
            if ((state == 0)) {
                init(context);
            }

            TaskRunner.executeSerial(new DisplayTask(imageUri, imageView),
                    ResourceType.eDefault);
        }
    }

    /**
     * 初始化异步加载控件，应该在应用启动时进行初始化操作
     */
    private static void init(final Context context) {
        // State is set to 1 before queuing, so callers arriving afterwards queue their work
        // instead of initializing again.
        state = 1;
        TaskRunner.executeSerial(new InitTask(context), ResourceType.eDefault);
    }

    /**
     * 清理本地所有图片缓存
     */
    public static void clearCache() {
        // Does nothing until init has completed.
        if (state == 2) {
            ImageLoaderEngine.getInstance().clearCache();
        }
    }
}
