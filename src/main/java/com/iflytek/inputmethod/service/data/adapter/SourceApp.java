package com.iflytek.inputmethod.service.data.adapter;

/** The app that gif history is loaded for (ExpressionHistoryManager.sourceApp). */
final class SourceApp {
    static final int OTHER = 0;
    static final int QQ = 1;
    static final int WECHAT = 2;

    private SourceApp() {
    }
}
