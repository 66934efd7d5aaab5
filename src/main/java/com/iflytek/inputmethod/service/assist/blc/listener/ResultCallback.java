/*
 * Receives an operation's error code, result text, request id and type.
 */
package com.iflytek.inputmethod.service.assist.blc.listener;

/**
 * The listener interface
 */
public interface ResultCallback {

    void onOperationResult(int errorCode, String result, long requestId, int type);
}
