package com.iflytek.inputmethod.setting.base.gallery.banner;

/** The banner images shown by a BannerPagerAdapter. */
public interface BannerDataSource {
    int getCount();

    String getImageUrl(int position);

    /** Drawable shown until the image is loaded. */
    int getPlaceholderResId();
}
