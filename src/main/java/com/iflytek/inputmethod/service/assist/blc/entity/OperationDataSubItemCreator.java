/*
 * Rebuilds OperationDataSubItem objects from a Parcel and supplies OperationDataSubItem arrays of
 * a given length for Android's Parcelable unpacking.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OperationDataSubItemCreator
   implements Parcelable.Creator
{
   @Override
   public final Object createFromParcel(Parcel in)
   {
      return new OperationDataSubItem(in);
   }

   @Override
   public final Object[] newArray(int size)
   {
      return new OperationDataSubItem[size];
   }
}
