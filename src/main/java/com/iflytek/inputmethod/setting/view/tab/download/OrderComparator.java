/*
 * Orders download entries by descending getTime, so refreshList lists the newest task first; equal
 * times, or a null on either side, compare as 0.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

import java.util.Comparator;

final class OrderComparator implements Comparator {
    private final DownloadTab owner;

    OrderComparator(final DownloadTab o) {
        owner = o;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(final Object a, final Object b) {
        DownloadObserverInfo d1 = (DownloadObserverInfo) a;
        DownloadObserverInfo d2 = (DownloadObserverInfo) b;
        if (d1 != null && d2 != null) {
            // For times 200 and 100, compare returns -1, so the entry with time 200 sorts first.
            if (d1.getTime() < d2.getTime()) {
                return 1;
            } else if (d1.getTime() == d2.getTime()) {
                return 0;
            } else {
                return -1;
            }
        }
        return 0;
    }
}
