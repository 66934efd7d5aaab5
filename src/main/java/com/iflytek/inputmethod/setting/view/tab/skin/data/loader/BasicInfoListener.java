/*
 * Receives BasicInfo results that RecommendSkinLoader relays on its CallbackHandler's thread.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

public interface BasicInfoListener {

    void onBasicInfoResult(int code, BasicInfo info, long requestTime, int sourceType);
}
