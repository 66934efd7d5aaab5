/*
 * Adapts one ItemInfo to the IconItem list model: the name slot returns the logo URL, the key slot
 * returns download progress, and the icon is the default app logo.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.smartisan.R;

final class RecommendListItem implements IconItem {
    final AppRecommendPage view;
    final ItemInfo info;

    RecommendListItem(AppRecommendPage view, ItemInfo info) {
        this.view = view;
        this.info = info;
    }

    /**
     * 功能介绍：获取应用图标地址
     *
     * @return 图标地址
     */
    @Override
    public final String getName() {
        // With no info, the name is null and the key is 0.
        if (this.info == null) {
            return null;
        }
        return this.info.getLogoUrl();
    }

    /**
     * 功能介绍：获取进度值
     *
     * @return 进度值
     */
    @Override
    public final int getKey() {
        if (this.info == null) {
            return 0;
        }
        return this.info.getProgress();
    }

    /**
     * 功能介绍：获取默认的图标
     *
     * @return 图标
     */
    @Override
    public final Drawable getIcon() {
        // A fresh default logo drawable is fetched from resources on each call.
        return this.view.context.getResources().getDrawable(
                R.drawable.setting_app_def_logo);
    }
}
