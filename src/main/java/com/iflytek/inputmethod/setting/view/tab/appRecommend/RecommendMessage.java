/*
 * Holds the state, BasicInfo, position and timestamp of one item update, which
 * RecommendDispatchHandler hands to RecommendListener.onItemInfo for message code 3.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

/**
 * 消息载体
 *
 */
public final class RecommendMessage {
    /**
     * 状态
     */
    int state;
    
    /**
     * 基础信息
     */
    BasicInfo info;
    
    /**
     * 位置
     */
    int position;
    
    /**
     * 回调句柄
     */
    final RecommendDispatchHandler handler;

    /**
     * 时间戳
     */
    long timestamp;
    /**
     * 构造函数
     * 
     * @param handler
     *            句柄
     */
    public RecommendMessage(RecommendDispatchHandler handler) {
        // Only handler is fixed here; the other fields start at zero or null until assigned.
        this.handler = handler;
    }
}
