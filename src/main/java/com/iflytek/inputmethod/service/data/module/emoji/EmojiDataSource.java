package com.iflytek.inputmethod.service.data.module.emoji;

import java.util.ArrayList;

/**
 * Paths given to loadExpressionGroup are used as directory prefixes with file names appended
 * directly, so they need a trailing separator.
 */
public interface EmojiDataSource {

    /**
     * 加载表情集合的描述信息。
     * 
     * @return 表情集合的描述信息。
     */
    EmojiExpressionSet loadExpressionGroup(String infoPath, String defInfoPath);

    /**
     * 加载表情数据(单独表情).
     * 
     * @param path 配置文件路径
     * @param isDef 是否是内置表情
     * @return 表情信息。
     */
    ArrayList<EmojiItem> loadEmojiList(String path, boolean isDef);

    /**
     * 加载某个表情配置信息(主信息、支持信息)。
     * 
     * @param infoPath 配置文件名
     * @param isDef 是否是内置表情
     * @return 表情配置信息
     */
    EmojiConfigItem loadEmojiConfig(String infoPath, boolean isDef);
}
