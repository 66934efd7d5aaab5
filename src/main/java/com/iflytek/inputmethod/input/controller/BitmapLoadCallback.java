/*
 * Turns an image-loader result into a keyed callback. A loaded bitmap is wrapped first as a
 * BitmapDrawable, using the owner's context, and then as a BitmapItemDrawable. The callback then
 * receives that drawable under the key given at construction.
 */
package com.iflytek.inputmethod.input.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.imageloader.core.listener.ImageLoadListener;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

final class BitmapLoadCallback implements ImageLoadListener {

    /**
     * 外层对象
     */
    final InputDataManager owner;
    /**
     * 回调函数
     */
    final KeyedCallback callback;
    /**
     * 回调时返回的key
     */
    final String imageKey;

    BitmapLoadCallback(InputDataManager owner, KeyedCallback callback, String imageKey)
    {
        this.owner = owner;
        this.callback = callback;
        this.imageKey = imageKey;
    }

    @Override
    public final void onBitmapLoaded(String source, Bitmap bitmap, String path)
    {
        // A null bitmap and a failed conversion end in the same report with no drawable, so every
        // branch calls the callback exactly once.
        if (bitmap == null)
        {
            callback.onResult(imageKey, false, null);
        }
        else
        {
            BitmapDrawable bitmapDrawable = BitmapUtils.toBitmapDrawable(owner.context, bitmap);

            if (bitmapDrawable == null)
            {
                callback.onResult(imageKey, false, null);
            }
            else
            {
                BitmapItemDrawable drawable = new BitmapItemDrawable(bitmapDrawable);

                callback.onResult(imageKey, false, drawable);
            }
        }
    }
}
