package com.iflytek.inputmethod.input.view.display.newuserphrase;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseListenerStub;

/**
 * Change notices are dropped, not queued, while suppressUpdates is set.
 */
final class PhraseChangeCallback extends RemoteUserPhraseListenerStub {
    final UserPhraseManagerActivity activity;

    PhraseChangeCallback(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onLoaded(RemoteUserPhraseGroupData data) {
        if (!activity.suppressUpdates) {
            UserPhraseManagerActivity.access$4600(activity, data);
        }
    }
}
