/*
 * Supplies the recommendation tab's strip entry: its title and its normal and selected icons are
 * loaded on every call through the owning AppRecommendView's context.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

final class AppRecommendTabInfo implements PanelItem {

    /**
     * Owner whose context resolves the string and both drawables.
     */
    final AppRecommendView owner;

    AppRecommendTabInfo(AppRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public final String getTitle() {
        return owner.context.getString(R.string.tab_apprecommend);
    }

    @Override
    public final Drawable getSelectedIcon() {
        return owner.context.getResources().getDrawable(R.drawable.setting_tab_more_recommend_ic_pressed);
    }

    @Override
    public final Drawable getNormalIcon() {
        return owner.context.getResources().getDrawable(R.drawable.setting_tab_more_recommend_ic);
    }

}
