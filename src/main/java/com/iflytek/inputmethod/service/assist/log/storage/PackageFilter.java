package com.iflytek.inputmethod.service.assist.log.storage;

/**
 * Decides which packages a log channel records.
 */
interface PackageFilter {
    boolean accept(String packageName);
}
