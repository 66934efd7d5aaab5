/*
 * Parcelable creator that rebuilds an EmojiConfigItem from a Parcel and allocates typed arrays for
 * it.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiConfigItemCreator
    implements Parcelable.Creator
{

    EmojiConfigItemCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new EmojiConfigItem(parcel);
    }

    /**
     * Returns an array of i null slots typed as EmojiConfigItem.
     */
    public final Object[] newArray(int i)
    {
        return new EmojiConfigItem[i];
    }
}
