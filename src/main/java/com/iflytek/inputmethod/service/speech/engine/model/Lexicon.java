package com.iflytek.inputmethod.service.speech.engine.model;

import java.util.ArrayList;

/**
 * 词库结构
 */
public final class Lexicon {
    /* 版本 */
    public int version;

    /**
     * 词条列表
     */
    public ArrayList<LexiconEntry> entries = new ArrayList<LexiconEntry>();
}
