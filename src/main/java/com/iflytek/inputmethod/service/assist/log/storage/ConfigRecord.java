/*
 * Holder for one config-table row, keyed by type when loaded or saved.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

public final class ConfigRecord {

    int type;
    byte[] scene;
    byte[] content;
    byte[] appUse;

    long beginTime;
    long endTime;
    int net;

    long time;
}
