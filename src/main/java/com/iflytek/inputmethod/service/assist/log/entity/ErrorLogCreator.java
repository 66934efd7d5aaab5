/*
 * Rebuilds ErrorLog objects from a Parcel through their Parcel constructor and makes typed arrays
 * for Android's Parcelable machinery.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错误记录
 */
final class ErrorLogCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new ErrorLog(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ErrorLog[size];
	}
}
