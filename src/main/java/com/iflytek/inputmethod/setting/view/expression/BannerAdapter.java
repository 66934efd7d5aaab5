/*
 * Feeds the banner gallery from the owner's bannerItems list, giving a count of 0 and a null image
 * URL while that list is still null.
 */
package com.iflytek.inputmethod.setting.view.expression;

import com.iflytek.inputmethod.setting.base.gallery.banner.BannerDataSource;
import com.iflytek.inputmethod.smartisan.R;

final class BannerAdapter implements BannerDataSource {
    final ExpressionManagerView owner;

    BannerAdapter(ExpressionManagerView view) {
        this.owner = view;
    }

    @Override
    public final int getCount() {
        if (owner.bannerItems != null) {
            return owner.bannerItems.size();
        }
        return 0;
    }

    @Override
    public final int getPlaceholderResId() {
        return R.drawable.banner_holder;
    }

    @Override
    public final String getImageUrl(int position) {
        if (owner.bannerItems != null) {
            // The item's hash is what the gallery receives as the image URL; position must lie
            // below getCount().
            return owner.bannerItems.get(position).getHash();
        }
        return null;
    }
}
