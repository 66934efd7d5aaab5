/*
 * Receives image-load results for RecommendBanner and puts each loaded bitmap into the ImageView
 * that the banner registered under the same URL in its viewsByUrl map.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.common.lib.image.ImageCallback;

/**
 * 广告条图片加载回调
 */
final class BannerImageCallback implements ImageCallback {
    final RecommendBanner owner;
    
    BannerImageCallback(RecommendBanner owner){
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Bitmap imageDrawable, String imageUrl) {
        if (owner.viewsByUrl == null || owner.viewsByUrl.isEmpty()) {
            return;
        }
        // A URL with no registered view yields null and is ignored; on a load error nothing
        // happens, so the grey placeholder stays.
        ImageView item = owner.viewsByUrl.get(imageUrl);
        if (item != null) {
            item.setImageBitmap(imageDrawable);
        }
    }

    @Override
    public void onImageError(String imageUrl) {
    }
}
