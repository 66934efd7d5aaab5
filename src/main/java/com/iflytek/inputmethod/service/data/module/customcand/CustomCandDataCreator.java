/*
 * Parcelable creator for CustomCandData that rebuilds an instance through the parcel constructor,
 * so only the item list arrives. newArray allocates an empty array of the requested size.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomCandDataCreator implements Parcelable.Creator<CustomCandData> {

	@Override
	public final CustomCandData createFromParcel(final Parcel source) {
		return new CustomCandData(source);
	}

	@Override
	public final CustomCandData[] newArray(final int size) {
		return new CustomCandData[size];
	}

}
