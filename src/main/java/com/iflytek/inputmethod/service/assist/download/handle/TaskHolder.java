/*
 * Pairs a download task with its callback; the fields have no accessors, so package code reads and
 * writes them directly.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import com.iflytek.common.lib.net.download.DownloadCallback;

final class TaskHolder {

    DownloadTask task;
    DownloadCallback callback;
}
