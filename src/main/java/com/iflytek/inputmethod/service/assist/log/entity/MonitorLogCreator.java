/*
 * Rebuilds MonitorLog objects from a Parcel through their Parcel constructor and makes typed
 * arrays for Android's Parcelable machinery.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日志模型，通过parcel实现进程间通信
 */
final class MonitorLogCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new MonitorLog(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MonitorLog[size];
	}
}
