/*
 * Parcelable creator for CustomCandItem that reads fields in writeToParcel order through the
 * parcel constructor. Styles, view and flags beyond select and valid come back at their defaults.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomCandItemCreator implements Parcelable.Creator<CustomCandData.CustomCandItem> {

    @Override
    public final CustomCandData.CustomCandItem createFromParcel(final Parcel source) {
        return new CustomCandData.CustomCandItem(source);
    }

    @Override
    public final CustomCandData.CustomCandItem[] newArray(final int size) {
        return new CustomCandData.CustomCandItem[size];
    }

}
