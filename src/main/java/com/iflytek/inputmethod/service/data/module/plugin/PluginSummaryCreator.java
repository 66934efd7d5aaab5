/*
 * Rebuilds PluginSummary objects through their Parcel constructor and allocates typed arrays,
 * serving as PluginSummary.CREATOR.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginSummaryCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel in)
    {
        return new PluginSummary(in);
    }

    public final Object[] newArray(int size)
    {
        return new PluginSummary[size];
    }
}
