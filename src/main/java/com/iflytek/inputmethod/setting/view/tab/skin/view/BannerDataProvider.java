/*
 * Adapts the banner item list handed over by the recommend view to the banner gallery's data
 * source. It answers the item count, the image URL for each position and a fixed placeholder
 * drawable.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerDataSource;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

final class BannerDataProvider implements BannerDataSource {

    final SkinRecommendView owner;
    /**
     * Raw list; every element is cast to NetworkRecommendSkinBannerItem when read, so an element
     * of another type throws ClassCastException in getImageUrl.
     */
    final List banners;

    BannerDataProvider(SkinRecommendView skinRecommendView, List list) {
        this.owner = skinRecommendView;
        this.banners = list;
    }

    @Override
    public final int getCount() {
        return banners.size();
    }

    @Override
    public final String getImageUrl(int position) {
        // Expects position in 0..getCount()-1; anything else makes List.get throw.
        NetworkRecommendSkinBannerItem item = (NetworkRecommendSkinBannerItem) banners.get(position);
        String url = item.getImageUrl();
        return url;
    }

    @Override
    public final int getPlaceholderResId() {
        return R.drawable.banner_holder;
    }
}
