/*
 * Parcelable creator that builds NetExpressionInfoItem objects from a Parcel through their Parcel
 * constructor and allocates NetExpressionInfoItem arrays of the given length.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;

final class NetExpressionInfoItemCreator
    implements android.os.Parcelable.Creator
{

    NetExpressionInfoItemCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new NetExpressionInfoItem(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new NetExpressionInfoItem[i];
    }
}
