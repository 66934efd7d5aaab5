package com.iflytek.inputmethod.service.speech.engine.model;

/**
 * 对应一个汉字(拼音)推荐集合中的一个词及其得分
 */
public final class WordItem {
    /**
     * 词组字符串
     */
    public String text;
    /**
     * 置信度，得分
     */
    public int weight;
}
