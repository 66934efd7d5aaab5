/*
 * Turns Message codes into RecommendListener calls: 0 reports progress from arg2, 1 resets the
 * data, 2 passes a String name from obj, and 3 passes a RecommendMessage from obj. While
 * suspended, messages are discarded, not kept for later.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息分发给推荐数据监听
 *
 */
public final class RecommendDispatchHandler extends Handler {
    private RecommendListener listener;

    private boolean suspended = false;

    @Override
    public void handleMessage(Message msg) {
        if (suspended) {
            return;
        }
        // setListener must be called before any unsuspended message with a known code arrives,
        // since listener is used without a null check; unknown codes are ignored.
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.listener.onProgress(msg.arg2);
                break;
            case 3:
                listener.onItemInfo((RecommendMessage) msg.obj);
                break;
            case 1:
                listener.onDataReset();
                break;
            case 2:
                String imeDefName = (String) msg.obj;
                listener.onNameChanged(imeDefName);
                break;
            default:
                break;
        }
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
