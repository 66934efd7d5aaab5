package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

/**
 * 单个词库选择回调接口
 */
public interface ClassDictListener
{
    /**
     * 作用描述:  单个词库选择回调接口
     * @param classDictInfo 词库信息
     */
    void onDictSelected(ClassDictInfo classDictInfo);
    
}
