/*
 * Remote operation listener that forwards every result, mode and data unchanged, to the activity's
 * postImportResult; it does no filtering and holds no other state.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseOperaterListenerStub;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;

final class PhraseDataCallback extends RemoteUserPhraseOperaterListenerStub {
    final UserPhraseManagerActivity activity;

    PhraseDataCallback(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onOperation(int mode, RemoteUserPhraseGroupData data) {
        activity.postImportResult(mode, data);
    }
}
