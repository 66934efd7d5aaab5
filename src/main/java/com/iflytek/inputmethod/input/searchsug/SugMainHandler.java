/*
 * Runs the UI-side steps for SearchSugController on the main looper. Message 1 dismisses the
 * suggestions and calls setCursor with 0 and then 1 on the candidate view. Message 2 calls
 * onIndexChanged with a value chosen by the matched entry's susMode (1, 0 or 3), and does nothing
 * for other modes or an empty item list.
 */
package com.iflytek.inputmethod.input.searchsug;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

final class SugMainHandler extends Handler {
    private WeakReference<SearchSugController> controller;
    public SugMainHandler(SearchSugController owner) {
        super(Looper.getMainLooper());
        this.controller = new WeakReference<SearchSugController>(owner);
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        // The controller is held weakly, so messages that arrive after it has been collected are
        // ignored.
        SearchSugController owner = controller.get();
        if (owner == null) {
            return;
        }
        
        switch (msg.what) {
            // 释放词联想
            case 1:
                    owner.dismiss();
                    owner.sugView.setCursor(0);
                    owner.sugView.setCursor(1);
                break;
            // 显示联想结果
            case 2:
                    if (owner.sugItems != null && owner.sugItems.size() != 0)
                    {
                        if (DebugLog.isDebugging()) {
                            DebugLog.d(SearchSugController.logTag, "RequestHandler.onContentChange:" + owner.sugItems.size());
                        }
                        int type = Integer.parseInt(owner.matchedApp.getSusMode());
                        if (type == 1){
                            owner.inputActions.onIndexChanged(67108864);
                        } else if (type == 0){
                            owner.inputActions.onIndexChanged(33554432);
                        } else if (type == 3){
                            owner.inputActions.onIndexChanged(1);
                        }
                    }
                break;
            default:
                break;
        }
    }
}
