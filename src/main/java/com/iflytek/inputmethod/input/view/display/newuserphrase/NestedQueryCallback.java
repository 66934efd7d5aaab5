/*
 * Second-stage listener created by GroupQueryCallback; it reaches the activity through its parent
 * and passes the second operation's mode and data unchanged to postExportResult.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseOperaterListenerStub;

final class NestedQueryCallback extends RemoteUserPhraseOperaterListenerStub {
    final GroupQueryCallback parent;

    NestedQueryCallback(GroupQueryCallback callback) {
        super();
        parent = callback;
    }

    @Override
    public final void onOperation(int mode, RemoteUserPhraseGroupData data) {
        parent.activity.postExportResult(mode, data);
    }
}
