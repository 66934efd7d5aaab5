/*
 * Parcelable creator that rebuilds an EmojiConfigItem.EmojiSupportItem from a Parcel and allocates
 * typed arrays of it.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiSupportItemCreator
    implements Parcelable.Creator
{

    EmojiSupportItemCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new EmojiConfigItem.EmojiSupportItem(parcel);
    }

    public final Object[] newArray(int i)
    {
        return new EmojiConfigItem.EmojiSupportItem[i];
    }
}
