/*
 * Takes icon load results for one tab and applies them to that tab's button. Results for any path
 * other than the holder's current loadKey are dropped, so only the latest requested icon is shown.
 * A failed load is retried once, a successful load resets the retry count, and icons of
 * unavailable tabs are drawn in grayscale.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.iflytek.common.lib.image.LocalImageProvider;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;

/**
 * 处理Tab图标加载的类
 * 
 *
 */
final class TabIconLoader implements LocalImageProvider {

    final EmojiBottomTabView tabView;
    final TabHolder holder;

    TabIconLoader(EmojiBottomTabView tabView, TabHolder holder) {
        this.tabView = tabView;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String path) {
        // A null bitmap is ignored, and no retry is made for it.
        if (bitmap == null || !this.holder.loadKey.equals(path)) {
            return;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info(EmojiBottomTabView.TAG, path + " load finished.");
        }

        // Resetting the count lets the next failure of this tab retry once again.
        holder.retryCount = 0;

        BitmapItemDrawable bmpDrawable = new BitmapItemDrawable(
                BitmapUtils.toBitmapDrawable(tabView.context, bitmap));
        holder.button.setPadding(
                NumberUtils.dipToPx(tabView.context, 17), 0,
                NumberUtils.dipToPx(tabView.context, 17), 0);
        holder.button.setImageDrawable(bmpDrawable);
        holder.button.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 不可用时对其置灰
        if (!holder.available) {
            if (tabView.grayFilter == null) {
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 removes all colour, which gives a grayscale icon.
                cm.setSaturation(0);
                tabView.grayFilter = new ColorMatrixColorFilter(cm);
            }

            bmpDrawable.setColorFilter(tabView.grayFilter);
        }
    }

    @Override
    public void onImageError(String path) {
        if (holder.loadKey.equals(path)) {
            if (DebugLog.isEnabled()) {
                DebugLog.error(EmojiBottomTabView.TAG, path
                        + " load failed!!");
            }
            // Only the first failure retries; retryCount stays above zero until a load succeeds.
            if (holder.retryCount <= 0) {
                tabView.imageLoader.loadImage(
                        holder.loadKey, holder.loadCallback);
                holder.retryCount++;
            }
        }
    }

    @Override
    public Bitmap getLocalBitmap(String path) {
        // Decodes the path with BitmapUtils.decodeAsset and passes on the pack's cache flag.
        return BitmapUtils.decodeAsset(tabView.context, path,
                holder.cacheEnabled);
    }
}
