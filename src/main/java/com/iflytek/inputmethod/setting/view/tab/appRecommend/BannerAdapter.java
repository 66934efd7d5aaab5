/*
 * Feeds the banner gallery from AppRecommendPage.bannerList, reading the list on every call so
 * that a replaced or refilled list shows on the next query.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.service.assist.blc.entity.BannerInfo;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerDataSource;
import com.iflytek.inputmethod.smartisan.R;

final class BannerAdapter implements BannerDataSource {
    final AppRecommendPage view;

    BannerAdapter(AppRecommendPage view) {
        this.view = view;
    }

    /**
     * 功能介绍：获取横幅的数量
     *
     * @return 横幅的数量
     */
    @Override // BannerDataSource
    public final int getCount() {
        // A null list and an empty list both report 0 banners.
        if (this.view.bannerList == null || this.view.bannerList.isEmpty()) {
            return 0;
        }
        return this.view.bannerList.size();
    }

    /**
     * 功能介绍：获取图片的地址
     *
     * @param position 位置
     * @return 图片的地址
     */
    @Override // BannerDataSource
    public final String getImageUrl(int position) {
        if (this.view.bannerList == null || this.view.bannerList.isEmpty()) {
            return null;
        }
        // The image address is the banner's summary; position must be below getCount(), since the
        // list is indexed directly.
        return ((BannerInfo) this.view.bannerList.get(position)).getSummary();
    }

    /**
     * 功能介绍：获取占位的图
     *
     * @return 图片的id
     */
    @Override // BannerDataSource
    public final int getPlaceholderResId() {
        return R.drawable.banner_holder;
    }
}
