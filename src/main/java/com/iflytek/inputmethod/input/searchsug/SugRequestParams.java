/*
 * Mutable holder for one suggestion request; the controller reuses and overwrites it, and
 * handleSuggestionRequest reads it on the work thread.
 */
package com.iflytek.inputmethod.input.searchsug;

/**
 * @Description: 搜索词请求参数
 */
final class SugRequestParams {
    public String text;
    public int triggerType;
    public String firstWord;
    public String secondWord;
    final SearchSugController owner;
    SugRequestParams(SearchSugController controller) {
        this.owner = controller;
        triggerType = 0;
    }
    
}
