package com.iflytek.inputmethod.service.speech.engine.model;

/**
 * 词库表中的每一个条目
 */
public final class LexiconEntry {

    /**
     * 汉字
     */
    public String[] words;

    /**
     * 计数
     */
    public int count;
}
