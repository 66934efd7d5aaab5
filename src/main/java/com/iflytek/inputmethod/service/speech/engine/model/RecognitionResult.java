package com.iflytek.inputmethod.service.speech.engine.model;

import java.util.ArrayList;

/**
 * 识别引擎输出的识别结果
 */
public final class RecognitionResult {
    /**
     * 识别结果，文字
     */
    public String text;
    /**
     * 结果类型
     */
    public int type;
    /**
     * 拼音字符串
     */
    public String pinyin;
    /**
     * 识别开始的位置
     */
    public int startPos;
    /**
     * 识别结果结束位置
     */
    public int endPos;
    /**
     * 是否是尾模
     */
    public boolean isFinal;
    /**
     * 推荐集，同一个音节字符串(拼音)对应的所有词组
     */
    public ArrayList<WordGroup> candidates = new ArrayList<WordGroup>();
}
