package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener;

import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;

/**
 * Callback for user defined skin changes.
 * 
 */
public interface SkinDataCallback {

    /**
     * Called with the selected skin data.
     * @param rawData Temporary LocalSkinData
     */
    void onSkinSelected(LocalSkinData rawData);

    /**
     * Called when the skin is reset.
     */
    void onReset();
}
