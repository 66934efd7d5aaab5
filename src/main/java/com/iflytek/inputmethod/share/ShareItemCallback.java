/*
 * Receives the ShareItem whose row was clicked in ShareItemAdapter.
 */
package com.iflytek.inputmethod.share;

public interface ShareItemCallback {
    void onItemSelected(ShareItem item);
}
