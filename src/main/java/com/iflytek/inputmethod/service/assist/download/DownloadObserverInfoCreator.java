/*
 * A Parcelable creator that rebuilds DownloadObserverInfo objects from a Parcel through their
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadObserverInfoCreator implements Parcelable.Creator<DownloadObserverInfo> {
    @Override
    public final DownloadObserverInfo createFromParcel(Parcel in) {
        return new DownloadObserverInfo(in);
    }

    @Override
    public final DownloadObserverInfo[] newArray(int size) {
        return new DownloadObserverInfo[size];
    }
}
