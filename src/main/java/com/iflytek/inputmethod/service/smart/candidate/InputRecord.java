package com.iflytek.inputmethod.service.smart.candidate;

/**
 * 词条记录信息
 */
public final class InputRecord {

    /**
     * 词条名称
     */
    public String text;

    /**
     * 词条类型
     */
    public int type;

    /**
     * 词条拼音
     */
    public String pinyin;

    /**
     * 词条频次
     */
    public int frequency;

    /**
     * 词条最后更新时间
     */
    public long timestamp;

    /**
     * 设定成员变量
     * 
     * @param text 词条名称
     * @param type 词条类型
     * @param pinyin 词条拼音
     * @param frequency 词条频率
     * @param timestamp 词条最后更新时间
     */
    public final void set(String text, int type, String pinyin, int frequency, long timestamp) {
        // All fields are filled in one call so one record can be reused; values are stored as
        // given, with no checks.
        this.text = text;
        this.type = type;
        this.pinyin = pinyin;
        this.frequency = frequency;
        this.timestamp = timestamp;
    }
}
