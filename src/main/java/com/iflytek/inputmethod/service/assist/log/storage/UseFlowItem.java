package com.iflytek.inputmethod.service.assist.log.storage;

/**
 * One use of an app: its package and when it was started and left.
 */
final class UseFlowItem {
    final String app;
    final long startTime;
    final long endTime;

    UseFlowItem(String app, long startTime, long endTime) {
        this.app = app;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
