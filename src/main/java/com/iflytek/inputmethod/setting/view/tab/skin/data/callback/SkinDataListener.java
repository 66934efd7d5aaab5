/*
 * Receives loader output: onSkinDataLoaded once per built item, then onStatusChanged once a full
 * load finishes without being cancelled.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.callback;

import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.BaseSkinData;

public interface SkinDataListener {

    void onStatusChanged(int status);

    void onSkinDataLoaded(BaseSkinData item);
}
