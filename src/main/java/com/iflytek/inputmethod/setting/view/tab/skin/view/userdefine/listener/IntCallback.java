package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener;

/**
 * Listener for a chosen index.
 * 
 */
public interface IntCallback {

    /**
     * Called when an index is chosen.
     * @param position The chosen position
     */
    void onIndexChanged(int position);
}
