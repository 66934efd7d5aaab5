package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

import java.util.List;

/**
 * 词库数据加载监听接口
 */
interface NetDataListener {
    /**
     * 词库列表加载完毕回调
     *
     * @param dicts 词库列表
     */
    void onDictsLoaded(List<ClassDictInfo> dicts);

    /**
     * 词库单项变化后回调
     *
     * @param state 变化类型：1 为新增，2 为更新，3 为删除
     * @param info  变化的词库单项
     */
    void onDictUpdated(int state, ClassDictInfo info);

    /**
     * 扫描到单个本地词库时回调
     *
     * @param info 单项数据
     */
    void onDictDownloaded(ClassDictInfo info);
}
