/*
 * Parcelable creator that rebuilds a BasicInfo from a Parcel through its Parcel constructor and
 * allocates BasicInfo arrays of the requested length.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;

final class BasicInfoCreator
    implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new BasicInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new BasicInfo[i];
    }
}
