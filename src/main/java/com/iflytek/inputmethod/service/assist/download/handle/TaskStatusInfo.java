/*
 * Plain holder for a url, code, progress and timestamp; DownloadMessageHandler reads only the code
 * and timestamp.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

final class TaskStatusInfo {

    String url;
    int code;
    int progress;
    long timestamp;
}
