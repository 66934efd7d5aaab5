package com.iflytek.inputmethod.service.smart.candidate;

/**
 * 一个词条信息
 */
public final class WordInfo
{
    /**
     * 词条内容
     */
    private String text;

    /**
     * 词条拼音
     */
    private String spell;

    /**
     * 光标位置
     */
    private int cursor;

    /**
     * 词条来源
     */
    private String source;

    /**
     * All fields stay null or 0 until their setters are called.
     */
    public WordInfo() {
        super();
    }

    public final String getText() {
        return this.text;
    }

    /**
     * @param text 待设置词条文字
     */
    public final void setText(String text) {
        this.text = text;
    }

    public final String getSpell() {
        return this.spell;
    }

    /**
     * @param spell 待设置词条拼音
     */
    public final void setSpell(String spell) {
        this.spell = spell;
    }

    /**
     * 设定光标位置
     * @param pos 值
     */
    public final void setCursor(int pos) {
        // The position is stored as given, with no range check against the text length.
        this.cursor = pos;
    }

    /**
     * 设定词条来源
     * @param source 词条来源
     */
    public final void setSource(String source) {
        this.source = source;
    }
}
