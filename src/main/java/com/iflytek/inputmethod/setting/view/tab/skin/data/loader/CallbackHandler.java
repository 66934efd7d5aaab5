/*
 * Delivers RecommendSkinLoader results on the Looper thread it was created on, unpacking each
 * ResultMessage into a BasicInfoListener call.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

    final RecommendSkinLoader owner;

    CallbackHandler(RecommendSkinLoader ownerHandler) {
        owner = ownerHandler;
    }

    @Override
    public final void dispatchMessage(Message message) {
        // Overriding dispatchMessage means only what 1 is acted on; any other message, including a
        // posted Runnable, is dropped.
        switch (message.what) {
            case 1:
                ResultMessage res = (ResultMessage) message.obj;
                // The listener is read at delivery time, so one set or cleared after the result
                // arrived decides who gets it.
                if (owner.listener != null) {
                    owner.listener.onBasicInfoResult(res.resultCode, res.info, res.requestTime, res.sourceType);
                }
                break;
            default:
                break;
        }
    }
}
