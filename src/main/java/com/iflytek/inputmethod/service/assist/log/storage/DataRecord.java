/*
 * Holder for one data-table row: timestamp key, type and blob content.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

public final class DataRecord {

    long time;
    int type;
    byte[] content;
}
