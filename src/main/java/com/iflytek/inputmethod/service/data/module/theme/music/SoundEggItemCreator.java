/*
 * Parcelable creator that rebuilds a SoundEggItem through its Parcel constructor and allocates
 * typed SoundEggItem arrays.
 */
package com.iflytek.inputmethod.service.data.module.theme.music;

import android.os.Parcel;
import android.os.Parcelable;

final class SoundEggItemCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel p)
	{
		return new SoundEggItem(p);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new SoundEggItem[size];
	}
}
