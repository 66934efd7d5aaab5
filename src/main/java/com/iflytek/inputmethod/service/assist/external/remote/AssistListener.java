/*
 * Pair of no-argument callbacks, onConnected and onDisconnected, carrying no payload.
 */
package com.iflytek.inputmethod.service.assist.external.remote;

public interface AssistListener {
    void onConnected();
    void onDisconnected();
}
