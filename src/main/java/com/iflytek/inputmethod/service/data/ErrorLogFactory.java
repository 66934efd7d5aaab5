/*
 * Builds an ErrorLog stamped with the current time, error code -1, the message prefixed by
 * "detail: " and the app version name for the context's package.
 */
package com.iflytek.inputmethod.service.data;

import android.content.Context;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

public final class ErrorLogFactory {
    public static ErrorLog create(Context context, String action, String message) {
        ErrorLog log = new ErrorLog();
        log.setAction(action);
        log.setErrorTime(System.currentTimeMillis());
        log.setErrorCode(-1);
        log.setErrorMsg("detail: " + message);
        log.setVersion(AppUtils.getAppVersionName(context.getPackageName(), context));
        return log;
    }
}
