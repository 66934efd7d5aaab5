package com.iflytek.inputmethod.codescan.encoding;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds QrCodeActionItem instances from a Parcel. The item's Parcel constructor must read
 * fields in the order writeToParcel wrote them.
 */
final class QrCodeActionItemCreator implements Parcelable.Creator {

	/**
	 * Create a new instance of the Parcelable class, instantiating it
	 * from the given Parcel whose data had previously been written by
	 * Parcelable.writeToParcel().
	 *
	 * @param source
	 *            The Parcel to read the object's data from.
	 * @return Returns a new instance of the Parcelable class.
	 */
	public Object createFromParcel(Parcel source) {
		return new QrCodeActionItem(source);
	}

	/**
     * Create a new array of the Parcelable class.
     *
     * @param size
     *            Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     *         initialized to null.
     */
    public Object[] newArray(int size) {
        return new QrCodeActionItem[size];
    }
}
