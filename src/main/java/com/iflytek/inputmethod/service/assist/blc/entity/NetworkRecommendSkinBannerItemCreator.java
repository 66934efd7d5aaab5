/*
 * Rebuilds NetworkRecommendSkinBannerItem objects from a Parcel and allocates typed arrays for
 * them, as Android's Parcelable unpacking needs.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NetworkRecommendSkinBannerItemCreator
   implements Parcelable.Creator
{
   @Override
   public final Object createFromParcel(Parcel src)
   {
      return new NetworkRecommendSkinBannerItem(src, (byte)0);
   }

   @Override
   public final Object[] newArray(int size)
   {
      return new NetworkRecommendSkinBannerItem[size];
   }
}
