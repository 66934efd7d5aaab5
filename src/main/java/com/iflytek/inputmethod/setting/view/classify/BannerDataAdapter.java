/*
 * Feeds the banner gallery from the page's bannerItems list, reporting zero items and null URLs
 * while that list is unset, and supplying a fixed placeholder drawable.
 */
package com.iflytek.inputmethod.setting.view.classify;

import com.iflytek.inputmethod.setting.base.gallery.banner.BannerDataSource;
import com.iflytek.inputmethod.smartisan.R;

/*gallery滚动组件的数据源,它的主要功能:
 * 1. 提供图片数量.
 * 2. 提供各个图片对应的地址. 
 * 3. 提供占位图片:图片未加载时,以占位图片暂时显示在banner上.*/
final class BannerDataAdapter implements BannerDataSource
{
    final ExpressionClassifyPage page;

    BannerDataAdapter(ExpressionClassifyPage page)
    {
        this.page = page;
    }

    @Override
    public final int getCount()
    {
        return page.bannerItems != null ? page.bannerItems.size() : 0;
    }

    @Override
    public final String getImageUrl(int index)
    {
        // The resource's hash value is what is handed out as the image URL.
        return page.bannerItems != null ? page.bannerItems.get(index).getHash() : null;
    }

    @Override
    public final int getPlaceholderResId()
    {
        return R.drawable.banner_holder;
    }

}
