package com.iflytek.inputmethod.service.assist.log.interfaces;

import com.iflytek.inputmethod.service.assist.blc.entity.ClientInfoResult;

/**
 * Told the server's answer to the client-info upload.
 */
public interface ClientInfoListener {
    void onClientInfo(ClientInfoResult result);
}
