/*
 * Read access to a word entry, namely its word, pinyin, start, end, length, bytes, candidate count
 * and state flags, plus setters that move the pinyin and word index.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

import java.util.ArrayList;

public interface WordSource {
    int getCandidateCount();

    ArrayList<Byte> getBytes();

    int getEnd();

    int getLength();

    String getPinyin();

    int getStateFlags();

    int getStart();

    String getWord();

    boolean isFull();

    void setPinyinIndex(int index);

    void setWordIndex(int index);
}
