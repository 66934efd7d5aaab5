package com.iflytek.inputmethod.setting.view.tab.appRecommend.model;

/**
 * The ItemInfo of the recommendation lists, under the name AppRecommendView uses.
 */
public class RecommendItem extends ItemInfo {
    private static final long serialVersionUID = 1L;

    public RecommendItem(com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo info, int index) {
        super(info, index);
    }
}
