package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

import java.util.List;

/**
 * 分类项数据加载监听接口
 */
interface DictListListener {
    /**
     * 分类项数据加载完毕后回调
     *
     * @param dicts 分类对应的在线数据项
     */
    void onDictListLoaded(List<ClassDictInfo> dicts);

    /**
     * 分类项数据结果状态回调，定义在 DictDataManager 中
     *
     * @param status 加载结果状态
     */
    void onLoadStatus(int status);
}
