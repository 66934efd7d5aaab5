/*
 * Extends TouchListener with calls that commit text in several forms, clear the composition, set a
 * commit listener and cursor, and report whether composing is active.
 */
package com.iflytek.inputmethod.input.view.callback;

import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

public interface CandidateController extends TouchListener {

    void commitText(String text);

    void commitWithPrefix(String prefix, String pinyin);

    void commitWithSuffix(String type, String desc, String foot);

    boolean commitSegment(String hanzi, int count, long pair);

    void clearComposition();

    void setCommitListener(SearchDataEntry listener);
    void setCursor(int i);

    boolean isComposing();
}
