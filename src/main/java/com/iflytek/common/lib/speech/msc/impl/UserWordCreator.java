/*
 * Parcelable creator that rebuilds UserWord objects from a Parcel and allocates UserWord arrays of
 * the requested size.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.os.Parcel;
import android.os.Parcelable;

final class UserWordCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserWord(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserWord[i];
    }
}
