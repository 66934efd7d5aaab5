package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.assist.blc.entity.TypedItem;

import java.util.List;

/**
 * 分类信息加载监听接口
 */
interface CategoryListener {
    /**
     * 分类信息重置
     */
    void onCategoryReset();

    /**
     * 分类信息加载完毕回调
     *
     * @param categories 分类信息
     */
    void onCategoriesLoaded(List<TypedItem> categories);
}
