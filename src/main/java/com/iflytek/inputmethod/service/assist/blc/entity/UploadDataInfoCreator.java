/*
 * Parcelable creator that builds UploadDataInfo objects from a Parcel through their Parcel
 * constructor and allocates arrays of the given length.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;

final class UploadDataInfoCreator
    implements android.os.Parcelable.Creator
{

    UploadDataInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new UploadDataInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new UploadDataInfo[i];
    }
}
