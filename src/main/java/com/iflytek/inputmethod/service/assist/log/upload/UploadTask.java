/*
 * Holds what one queued upload covers: type lists and time ranges per table, plus an optional file
 * deleted after success.
 */
package com.iflytek.inputmethod.service.assist.log.upload;

final class UploadTask {

    final LogUploader owner;

    long textStartTime;
    long textEndTime;
    int[] textTypes;
    long binaryStartTime;
    long binaryEndTime;
    int[] binaryTypes;
    String filePath;

    private UploadTask(LogUploader owner) {
        this.owner = owner;
    }

    /* synthetic */ UploadTask(LogUploader owner, byte unused) {
        this(owner);
    }
}
