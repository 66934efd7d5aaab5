/*
 * Maps an item's getIndex() value to a code reported as the footer count, while getCount is always
 * 1; for example index 3 gives 6 and index 4 gives 5.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

/**
 * 应用推荐列表项的状态映射
 */
final class RecommendStateMapper implements ItemCounter {
    final AppRecommendPage view;
    final ItemInfo info;

    RecommendStateMapper(AppRecommendPage view, ItemInfo info) {
        this.view = view;
        this.info = info;
    }

    /**
     * 功能介绍：获取数量
     *
     * @return 数量
     */
    @Override
    public final int getCount() {
        return 1;
    }

    /**
     * 功能介绍：获取应用推荐列表各项状态信息
     *
     * @return 状态位
     */
    @Override
    public final int getFooterCount() {
        // Indices 0 and 1 share code 3, and index 5 or any unknown value gives 0.
        switch (this.info.getIndex()) {
            case 0:
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 6;
            case 4:
                return 5;
            case 5:
            default:
                return 0;
            case 6:
                return 7;
        }
    }
}
