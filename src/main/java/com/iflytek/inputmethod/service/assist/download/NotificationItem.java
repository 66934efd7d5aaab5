/*
 * Holds the data for one download category notification, keeping the first two distinct task names
 * and a running count of names added.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.Intent;

/**
 * 下载通知项
 */
final class NotificationItem {
    int type;
    int icon;
    String description;
    Intent contentIntent;
    Intent deleteIntent;
    long startTime = 0L;
    long endTime = 0L;
    int count = 0;
    String[] names = new String[2];

    String title = null;
    boolean running;

    /**
     * Accepts only a matching or unset type. A second name equal to names[0], ignoring case, is
     * skipped, and later names only raise count.
     */
    final void addDownloadName(int type, String name) {
        if ((type == this.type) || (this.type == 0)) {
            this.type = type;
            if (this.count < 2) {
                if ((this.count > 0) && (this.names[0].equalsIgnoreCase(name))) {
                    return;
                }
                this.names[this.count] = name;
            }
            this.count += 1;
        }
    }
}
