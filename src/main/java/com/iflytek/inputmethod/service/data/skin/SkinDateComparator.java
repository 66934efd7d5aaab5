/*
 * Orders skin entries by ascending enable time, so never-enabled entries (time 0) come before
 * every enabled one.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.module.skin.SkinChangeEntry;

import java.util.Comparator;

final class SkinDateComparator implements Comparator {
    final SkinChangeDataManager owner;

    SkinDateComparator(SkinChangeDataManager skinChangeDataManager) {
        this.owner = skinChangeDataManager;
    }

    @Override
    public final int compare(Object first, Object second) {
        SkinChangeEntry firstEntry = (SkinChangeEntry) first;
        SkinChangeEntry secondEntry = (SkinChangeEntry) second;
        long firstTime = firstEntry.getEnableTime();
        long secondTime = secondEntry.getEnableTime();
        // Comparing rather than subtracting keeps the sign right for any pair of long values.
        return firstTime < secondTime ? -1 : (firstTime == secondTime ? 0 : 1);
    }
}
