/*
 * Plain holder that carries one onBasicInfo result from RecommendSkinLoader to CallbackHandler as
 * a message payload.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

final class ResultMessage {

    final RecommendSkinLoader owner;
    int resultCode;
    BasicInfo info;
    long requestTime;
    int sourceType;

    ResultMessage(RecommendSkinLoader loader) {
        owner = loader;
    }
}
