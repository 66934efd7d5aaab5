/*
 * Callback delivering either a name string through onName or an int code through onCode.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.callback;

public interface SkinNameCallback {
    void onName(String str);

    void onCode(int code);
}
