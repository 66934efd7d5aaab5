/*
 * Recreates NotifyItem objects from a Parcel and creates NotifyItem arrays of the requested size
 * for Android's Parcelable machinery.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifyItemCreator
   implements Parcelable.Creator
{
   @Override
   public final Object createFromParcel(Parcel in)
   {
      return new NotifyItem(in);
   }

   @Override
   public final Object[] newArray(int size)
   {
      return new NotifyItem[size];
   }
}
