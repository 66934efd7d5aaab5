/*
 * Callback for a download click on an item, identified by its key.
 */
package com.iflytek.inputmethod.setting.view.classify;

public interface DictDownloadListener
{
    /**项目的点击回调*/
    void onDownloadClick(String itemKey);
        
}
