package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.text.TextUtils;

import com.iflytek.inputmethod.setting.base.gallery.banner.BannerDataSource;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Feeds ThemeDetailView's banner gallery from the owner's themeInfo: each tag string is used as an
 * image URL, and the single preview URL is used when there are no tags.
 */
final class SkinBannerAdapter implements BannerDataSource {
    final ThemeDetailView owner;

    SkinBannerAdapter(ThemeDetailView context) {
        owner = context;
    }

    @Override
    public final String getImageUrl(int index) {

        String url = null;

        // When tags exist, the index must be below their count. Otherwise only the preview URL is
        // used, and the result is null when it is empty.
        if (owner.themeInfo != null) {
            String[] previews = owner.themeInfo.getTags();
            if (previews == null || previews.length == 0) {
                String priviewUrl = owner.themeInfo.getPreviewUrl();
                if (!TextUtils.isEmpty(priviewUrl)) {
                    url = owner.themeInfo.getPreviewUrl();
                }
            } else {
                url = previews[index];
            }
        }
        return url;
    }

    @Override
    public final int getCount() {
        // Null tags give 1 if a preview URL exists and 0 if not. Empty tags give 1, so index 0
        // then returns the preview URL or null. No themeInfo gives 0.
        int count = 0;
        if (owner.themeInfo != null) {

            if (owner.themeInfo.getTags() == null) {
                if (owner.themeInfo.getPreviewUrl() != null) {
                    count = 1;
                }
            } else {
                count = owner.themeInfo.getTags().length;
                if(count == 0){
                    count = 1;
                }
            }
        }
        return count;
    }

    @Override
    public final int getPlaceholderResId() {
        return R.drawable.setting_clothes;
    }
}
