/*
 * Carries one online query result from the service callback to DictHandler: the result code, the
 * payload and the request id used to find the category.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

/**
 * 在线词库基础数据封装实体类
 */
final class DictMessage {
    /**
     * 请求结果码，0 表示成功
     */
    int type;
    /**
     * 基础数据单项
     */
    BasicInfo info;
    /**
     * 请求ID标志
     */
    long requestId;
    /**
     * 主业务数据管理运箱
     */
    final DictDataManager manager;

    /**
     * 初始化方法，记录在线数据管理实例
     */
    DictMessage(DictDataManager manager) {
        super();
        this.manager = manager;
    }
}
