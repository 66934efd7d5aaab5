// Stand-in for the maker's operation-server library (com.iflytek.business.operation, not served anywhere):
// the listener PbRequestManager answers through.
package com.iflytek.business.operation.impl.pb;

import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

public interface OnPbResultListener {
    /** result is the protobuf reply, or null when the catalogue has nothing for the request. */
    void onResult(int errorCode, Object result, long requestId, int requestType);

    void onResult(String result);

    void onErrorLog(ErrorLog errorLog);
}
