/*
 * Puts a loaded banner bitmap into a SkinBannerGridAdapter cell only if the string the loader
 * reports still equals the holder's current key, ignoring case. A cell rebound to another banner
 * in the meantime drops the late result. A null bitmap leaves the placeholder. On success the key
 * becomes the ImageView tag that bindItem checks to skip reloading, and errors change nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.common.lib.image.ImageCallback;

/**
 * 皮肤项目图片加载回调
 *
 */
final class SkinImageCallback implements ImageCallback {

    // 主实例引用
    final SkinBannerGridAdapter owner;

    // 皮肤项目
    final GridItemHolder holder;

    /**
     * 创建实例
     * @param owner 主实例引用
     * @param holder 皮肤项目
     */
    SkinImageCallback(SkinBannerGridAdapter owner, GridItemHolder holder) {
        // 保存主实例引用
        this.owner = owner;

        // 保存皮肤项目
        this.holder = holder;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // 检查地址一致
        if ((url != null && url.equalsIgnoreCase(holder.key)) || (url == null && holder.key == null)) {
            // 取出图片视图
            ImageView image = holder.image;

            // 判断图片存在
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
