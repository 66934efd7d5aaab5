package com.iflytek.inputmethod.setting.view.tab.skin.view;

/** Life states of a skin list page (AbstractSkinListView.requestState). */
final class RequestState {
    static final int STARTED = 1;
    static final int RESUMED = 2;
    static final int PAUSED = 3;
    static final int DESTROYED = 4;
}
