package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.common.lib.StorageDirs;

import java.io.File;

/**
 * 词库文件路径常量定义
 */
public final class DictPaths {
    /**
     * 词库导出路径，根目录下 dicts 目录
     */
    public static final String dictDir = StorageDirs.getRootDir() + "dicts" + File.separator;
}
