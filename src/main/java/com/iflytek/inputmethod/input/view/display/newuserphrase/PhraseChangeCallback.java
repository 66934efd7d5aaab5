/*
 * Remote phrase listener that hands each loaded group dataset to the activity through
 * postGroupDataLoaded, gated on the activity's destroyed flag.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseListenerStub;

/**
 * Change notices are dropped, not queued, once the activity is destroyed.
 */
final class PhraseChangeCallback extends RemoteUserPhraseListenerStub {
    final UserPhraseManagerActivity activity;

    PhraseChangeCallback(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onLoaded(RemoteUserPhraseGroupData data) {
        // The flag is read at delivery time, on whatever thread the remote stub calls back on, not
        // when the listener is registered.
        if (!activity.destroyed) {
            activity.postGroupDataLoaded(data);
        }
    }
}
