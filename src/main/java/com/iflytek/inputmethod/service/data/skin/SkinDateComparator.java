package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.module.skin.SkinChangeEntry;

import java.util.Comparator;

final class SkinDateComparator implements Comparator {
    final SkinChangeDataManager owner;

    SkinDateComparator(SkinChangeDataManager skinChangeDataManager) {
        this.owner = skinChangeDataManager;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        SkinChangeEntry skinChangeEntry = (SkinChangeEntry) obj;
        SkinChangeEntry skinChangeEntry2 = (SkinChangeEntry) obj2;
        long enableTime = skinChangeEntry.getEnableTime();
        long enableTime2 = skinChangeEntry2.getEnableTime();
        return enableTime < enableTime2 ? -1 : (enableTime == enableTime2 ? 0 : 1);
    }
}
