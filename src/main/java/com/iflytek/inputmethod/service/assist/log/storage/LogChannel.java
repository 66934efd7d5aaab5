/*
 * Per-type channel state; the handler consults its package filter before recording a log.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

import java.util.List;

final class LogChannel {
    long beginTime;
    long endTime;
    int net;

    LogFilter sink;
    PackageFilter filter;

    List<UseFlowItem> entries;

    int priority;

}
