package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ThemeClassData through its Parcel constructor. The raw Creator type means callers
 * receive Object and must cast.
 */
final class ThemeClassDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ThemeClassData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ThemeClassData[size];
    }
}
