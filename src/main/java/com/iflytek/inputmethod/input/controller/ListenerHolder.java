/*
 * Mutable pair of a request index and its pending DataLoadCallback; LayerLoadListener matches
 * results against the index and answers through the listener.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;

final class ListenerHolder<T> {
    int index;
    DataLoadCallback<T> listener;
    final InputDataManager owner;

    private ListenerHolder(InputDataManager owner) {
        this.owner = owner;
    }

    ListenerHolder(InputDataManager owner, byte b) {
        this(owner);
    }
}
