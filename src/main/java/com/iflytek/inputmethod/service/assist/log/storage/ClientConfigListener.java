/*
 * Package-private callback through which storage code is handed client info results, plain or
 * flagged timestamps, and network collection config.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

import com.iflytek.inputmethod.service.assist.blc.entity.ClientInfoResult;
import com.iflytek.inputmethod.service.assist.blc.entity.NetDcConfig;

interface ClientConfigListener {

    void onClientInfo(int type, ClientInfoResult result);

    void onTimestamp(long timeMillis);

    void onNetDcConfig(int resultCode, NetDcConfig config);

    void onTimestampFlag(long timeMillis, boolean forced);
}
