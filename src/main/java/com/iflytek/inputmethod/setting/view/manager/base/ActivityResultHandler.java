package com.iflytek.inputmethod.setting.view.manager.base;

import android.content.Intent;

/**
 * Description: 处理返回键和onActivityResult
 */
public interface ActivityResultHandler {
    /**
     * 处理返回键
     *
     * @param para 附加信息
     */
    boolean handleBack(Intent para);

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
