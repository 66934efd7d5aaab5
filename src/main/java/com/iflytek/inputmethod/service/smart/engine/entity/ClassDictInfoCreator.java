/*
 * Parcelable creator that rebuilds a ClassDictInfo from a Parcel through its two-argument
 * constructor and allocates ClassDictInfo arrays of a given size.
 */
package com.iflytek.inputmethod.service.smart.engine.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassDictInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ClassDictInfo(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClassDictInfo[size];
    }
}
