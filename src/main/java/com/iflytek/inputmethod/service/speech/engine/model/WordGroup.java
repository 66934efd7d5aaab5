package com.iflytek.inputmethod.service.speech.engine.model;

import java.util.ArrayList;

/**
 * 同一音节字符串对应的推荐集合
 */
public final class WordGroup {
    /** 该组词的个数 */
    public int count;
    /** 该组字的拼音id */
    public int id;
    /** 该组的字详细信息 */
    public ArrayList<WordItem> items = new ArrayList<WordItem>();
}
