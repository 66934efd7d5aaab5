package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.userphrase.PhraseEntry;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;

public interface ResourceCallbackManager {
    void requestGroups(Callback<PhraseGroupList> callback);

    void lookupPhrase(String key, ValueCallback<Integer> callback);

    void handlePhraseAction(String item, int index, boolean append, ValueCallback<Integer> callback);

    void saveGroupsAsync(PhraseGroupList groups, Callback<Integer> callback);

    void addPendingPhrase(PhraseEntry entry);

    void addPendingGroup(PhraseGroup group);
}
