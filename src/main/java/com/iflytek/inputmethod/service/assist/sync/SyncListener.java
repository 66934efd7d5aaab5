/*
 * Callback for a file event, giving the event code, directory, name and count.
 */
package com.iflytek.inputmethod.service.assist.sync;

public abstract interface SyncListener {

    public abstract void onFileEvent(int event, String dir, String name, int count);
}
