package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * One app of the recommendation page reply; name and logo come from the item fields the parser fills.
 */
public class AppRecommendItem extends ItemInfo {
    private static final long serialVersionUID = 1L;

    public AppRecommendItem() {
    }

    public final String getName() {
        return getItemName();
    }

    public final String getIconUrl() {
        return getItemUrl();
    }
}
