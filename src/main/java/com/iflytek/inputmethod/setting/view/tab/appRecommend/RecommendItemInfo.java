/*
 * Supplies a panel tab entry whose title is the page's sourceTag, with no icon in either the
 * normal or the selected state.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;

final class RecommendItemInfo implements PanelItem {
    final AppRecommendPage view;

    RecommendItemInfo(AppRecommendPage view) {
        this.view = view;
    }

    /**
     * 功能介绍：获取标题
     *
     * @return 标题的来源
     */
    @Override
    public final String getTitle() {
        return this.view.sourceTag;
    }

    /**
     * 功能介绍：获取选中以后的图标
     *
     * @return 图标
     */
    @Override
    public final Drawable getSelectedIcon() {
        return null;
    }

    /**
     * 功能介绍：获取正常的图标
     *
     * @return 图标
     */
    @Override
    public final Drawable getNormalIcon() {
        return null;
    }
}
