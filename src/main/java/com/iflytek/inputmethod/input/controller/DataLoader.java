package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;

/**
 * Forwards loads to the owner with the tag fixed at construction; the boolean flag is dropped and
 * never reaches loadNoticeIcon.
 */
final class DataLoader implements IconLoader {
    final InputDataManager owner;
    final String tag;

    DataLoader(InputDataManager owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void load(String type, boolean flag, KeyedCallback<CandidateView> callback) {
        InputDataManager.loadNoticeIcon(owner, type, tag, callback);
    }
}
