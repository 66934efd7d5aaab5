/*
 * Holds one pending download's parameters, which the helper fills in field by field before
 * starting it.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Bundle;

final class DownloadRequest {
    final DownloadHelper owner;
    int type;
    String title;
    String message;
    String url;
    String savePath;
    Bundle extras;
    /**
     * Holds only the lower 16 bits of the caller's flags; the helper keeps the mode bits itself.
     */
    int flags;

    DownloadRequest(DownloadHelper owner) {
        this.owner = owner;
    }
}
