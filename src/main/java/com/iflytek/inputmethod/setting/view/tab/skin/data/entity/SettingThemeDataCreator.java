/*
 * Recreates SettingThemeData objects from a Parcel through their Parcel constructor, and allocates
 * SettingThemeData arrays of the requested size for Android Parcelable unmarshalling.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingThemeDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SettingThemeData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SettingThemeData[size];
    }
}
