package com.iflytek.inputmethod.contact.voice;

/**
 * 联系人导入回调接口
 */
public interface ImportCallback
{
    /**
     * 联系人导入失败
     */
    void onImportFailed();

    /**
     * 联系人导入成功
     */
    void onImportSucceeded();
}
