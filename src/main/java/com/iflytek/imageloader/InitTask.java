/*
 * Performs the one-time image engine setup on a background thread. It prepares a disk cache under
 * the app's image directory, sizes a memory cache from the device's memory class, and builds
 * default options that cache both in memory and on disk. It then initializes ImageLoaderEngine and
 * finally sets ImageLoader.state to 2, which lets later calls skip queuing.
 */
package com.iflytek.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.lib.image.DiskCache;
import com.iflytek.lib.image.DisplayOptions;
import com.iflytek.lib.image.DisplayOptionsBuilder;
import com.iflytek.lib.image.FileNameGenerator;
import com.iflytek.lib.image.ImageLoaderEngine;
import com.iflytek.lib.image.LoaderConfiguration;
import com.iflytek.lib.image.LoaderConfigurationBuilder;
import com.iflytek.lib.image.MemoryCache;

import java.io.File;
import java.io.IOException;

/**
 * 初始化异步加载控件
 */
final class InitTask implements Runnable {
    final Context context;

    InitTask(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // 如果还是初始化状态就执行初始化操作
        if (!(ImageLoader.state == 2)) {
            // 此处是真正的初始化操作
            Context context = this.context;
            // 初始化缓存管理对象
            File diskCacheDir = new File(
                    AppPaths.IMAGE_CACHE_DIR);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            DiskCache diskCache = null;
            try {
                // This is a 50 MB disk cache. If building it or the .nomedia marker throws
                // IOException, the exception is dropped, and diskCache may stay null when it is
                // passed to the configuration.
                diskCache = new DiskCache(
                        diskCacheDir,
                        null,
                        new FileNameGenerator(), 50 * 1024 * 1024,/*50M*/
                        100);
                // createNewFile leaves an existing marker in place and returns false.
                File nomediaFile = new File(diskCacheDir, ".nomedia");
                nomediaFile.createNewFile();
            } catch (IOException e) {

            }

            // 先根据当前手机的内存级别计算能使用的缓存块最大内存
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // The larger memory class is used only on API 11 or later and when that application
            // flag bit is set.
            if (((Build.VERSION.SDK_INT >= 11))
                    && ((context.getApplicationInfo().flags & 0x100000) != 0)) {
                memoryClass = activityManager.getLargeMemoryClass();
            }
            // Converts megabytes to bytes.
            memoryClass *= 1024 * 1024;

            // 初始化内存缓存管理对象，现在仅使用八分之一的内存,最大10M
            MemoryCache memCache = null;
            // One eighth of the memory class, capped at 10 MB: a memory class of 64 gives 8 MB,
            // while 128 gives 16 MB, which is capped to 10 MB.
            int maxSize = memoryClass / 8;
            if (maxSize < 10 * 1024 * 1024) {
                memCache = new MemoryCache(maxSize);
            } else {
                memCache = new MemoryCache(10 * 1024 * 1024);
            }

            // 配置参数
            DisplayOptions option = new DisplayOptionsBuilder().cacheInMemory().cacheOnDisk().build();
            // 初始化异步加载多媒体控件
            LoaderConfiguration config = new LoaderConfigurationBuilder(context.getApplicationContext())
                    .diskCache(diskCache)
                    .memoryCache(memCache)
                    .taskExecutor(TaskRunner.getExecutor(false))
                    .cachedTaskExecutor(TaskRunner.getExecutor(false))
                    .defaultDisplayOptions(option).build();
            // State changes to 2 only after this call, so ImageLoader's direct paths start only
            // once the engine is initialized.
            ImageLoaderEngine.getInstance().init(config);

            // 改变初始化状态
            ImageLoader.state = 2;
        }
    }
}
