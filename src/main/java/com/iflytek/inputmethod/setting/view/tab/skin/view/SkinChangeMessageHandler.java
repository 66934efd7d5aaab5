package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

/**
 * Passes download results to ThemeDetailView: what 1 goes to handleResultSuccess and what 2 to
 * handleResultFailure, with the args and BasicInfo.
 */
final class SkinChangeMessageHandler extends Handler {
    final ThemeDetailView owner;

    SkinChangeMessageHandler(ThemeDetailView context) {
        owner = context;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.handleResultSuccess(message.arg1, (BasicInfo) message.obj);
                break;
            case 2:
                owner.handleResultFailure(message.arg1, message.arg2, (BasicInfo) message.obj);
                break;
        }
    }
}
