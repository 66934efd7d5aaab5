/*
 * Puts a loaded thumbnail into a ThemeShopAdapter row only if the string the loader reports still
 * equals the holder's current imageUrl, ignoring case. A row rebound to another item in the
 * meantime drops the late result. A null bitmap leaves the placeholder. On success the URL becomes
 * the ImageView tag that getView checks to skip reloading, and errors change nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.common.lib.image.ImageCallback;

/**
 * 皮肤项目图片加载回调
 *
 */
final class ThemeShopImageCallback implements ImageCallback{

    // 主实例引用
    final ThemeShopAdapter owner;

    // 皮肤容器
    final ThemeShopViewHolder holder;

    /**
     * 创建实例
     * @param owner 主实例引用
     * @param holder 皮肤容器
     */
    ThemeShopImageCallback(ThemeShopAdapter owner, ThemeShopViewHolder holder) {
        // 保存主实例引用
        this.owner = owner;

        // 保存皮肤容器
        this.holder = holder;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // 检查地址一致
        if ((url != null && url.equalsIgnoreCase(holder.imageUrl)) || (url == null && holder.imageUrl == null)) {
            // 取出图片视图
            ImageView image = holder.image;

            if (bitmap != null) {

                // 加载图片
                image.setImageBitmap(bitmap);

                // 设置图片关键字
                image.setTag(url);
            }
        }
    }

    @Override
    public final void onImageError(String url) {
        // 无操作
    }
}
