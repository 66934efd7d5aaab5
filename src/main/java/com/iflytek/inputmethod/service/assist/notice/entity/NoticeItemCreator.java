/*
 * Parcelable factory behind NoticeItem.CREATOR. It rebuilds items through NoticeItem's Parcel
 * constructor and allocates NoticeItem arrays.
 */
package com.iflytek.inputmethod.service.assist.notice.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeItemCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel source) {
      return new NoticeItem(source);
   }

   @Override
   public final Object[] newArray(int size) {
      return new NoticeItem[size];
   }
}
