package com.iflytek.inputmethod.service.assist.download;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class DownloadPlaceholder {
}
