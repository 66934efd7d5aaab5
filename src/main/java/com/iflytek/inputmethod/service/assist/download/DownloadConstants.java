package com.iflytek.inputmethod.service.assist.download;

/** Flags of an expression package download task. */
public final class DownloadConstants {
    public static final int DOWNLOAD_FLAG = 2490378;

    private DownloadConstants() {
    }
}
