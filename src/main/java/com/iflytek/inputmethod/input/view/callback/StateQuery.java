/*
 * Declares five boolean queries: ready, busy, locked, empty and full.
 */
package com.iflytek.inputmethod.input.view.callback;

public interface StateQuery {
    boolean isReady();
    boolean isBusy();
    boolean isLocked();
    boolean isEmpty();
    boolean isFull();
}
