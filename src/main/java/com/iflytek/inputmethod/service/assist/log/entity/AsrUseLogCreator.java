/*
 * Rebuilds AsrUseLog objects from a Parcel through their Parcel constructor and makes typed arrays
 * for Android's Parcelable machinery.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音使用记录
 */
final class AsrUseLogCreator implements Parcelable.Creator {
	@Override
			public final Object createFromParcel(Parcel in) {
		return new AsrUseLog(in);
	}

	@Override
			public final Object[] newArray(int size) {
		return new AsrUseLog[size];
	}
}
