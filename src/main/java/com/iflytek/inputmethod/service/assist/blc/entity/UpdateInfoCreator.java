/*
 * Parcelable creator that rebuilds an UpdateInfo from a Parcel and allocates UpdateInfo arrays of
 * the requested length.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;

final class UpdateInfoCreator implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new UpdateInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new UpdateInfo[i];
    }
}
