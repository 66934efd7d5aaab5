/*
 * First stage of a chained remote call. When the first operation reports back, its mode and data
 * are ignored; addPhrase is then issued for groupName with argument 2, and a NestedQueryCallback
 * is passed to forward that second result to postExportResult.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseOperaterListenerStub;

final class GroupQueryCallback extends RemoteUserPhraseOperaterListenerStub {
    final UserPhraseManagerActivity activity;
    final String groupName;

    GroupQueryCallback(UserPhraseManagerActivity host, String groupName) {
        super();
        activity = host;
        this.groupName = groupName;
    }

    @Override
    public final void onOperation(int mode, RemoteUserPhraseGroupData data) throws RemoteException {
        activity.remotePhrase.addPhrase(groupName, 2, new NestedQueryCallback(this));
    }
}
