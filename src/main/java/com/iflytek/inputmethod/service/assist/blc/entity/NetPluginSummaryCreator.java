/*
 * Parcelable creator that rebuilds a NetPluginSummary from a Parcel through its Parcel constructor
 * and allocates arrays of the requested length.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;

final class NetPluginSummaryCreator
    implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new NetPluginSummary(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new NetPluginSummary[i];
    }
}
