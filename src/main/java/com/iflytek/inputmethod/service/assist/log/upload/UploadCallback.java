/*
 * Reports an upload result: success, the monitor flag and the isAlone flag.
 */
package com.iflytek.inputmethod.service.assist.log.upload;

public interface UploadCallback {
    void onUploadResult(boolean success, boolean monitor, boolean isAlone);
}
