package com.iflytek.inputmethod.setting.view.tab.appRecommend.listener;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

/**
 * 资源推荐界面项变动的监听器
 */
public interface ItemListener {

    /**
     * 资源推荐中单项改变回调函数
     *
     * @param item 变化的当前单项
     */
    void onItemChanged(ItemInfo item);
}
