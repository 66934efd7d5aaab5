/*
 * Parses one resource section into a ResourceInfo. RES_PATH is stored as given, and DEVICES is
 * split on commas. Unlike the key-mapping parsers, addEntry returns true for every key, so unknown
 * keys are accepted and silently dropped.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: ResourceInfoParser.java.
 * </p>
 * <p>
 * Description:Keyboard Resource解析器
 * </p>
 */
public final class ResourceInfoParser extends AbstractParsedTask {
    private ResourceInfo resourceInfo;//设备名称到键盘资源地址的映射

    @Override
    protected final Object finish() {
        return resourceInfo;
    }

    @Override
    public final void begin() { // 准备进行解析之前所作的准备，如初始化数据结构等
        resourceInfo = new ResourceInfo();//初始化resourceInfo
    }

    @Override
    protected final boolean addEntry(final String key, final String value) {//添加键值对

        if (key.equalsIgnoreCase("RES_PATH")) {
            resourceInfo.setPath(value);
        } else if (key.equalsIgnoreCase("DEVICES")) { // ,分割
            resourceInfo.setDevices(ValueParser.splitEscaped(value, ','));
        }
        return true;
    }
}
