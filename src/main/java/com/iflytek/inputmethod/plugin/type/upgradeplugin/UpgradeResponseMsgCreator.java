/*
 * Rebuilds UpgradeResponseMsg objects from a Parcel through its Parcel constructor and makes typed
 * arrays, serving as the class's CREATOR.
 */
package com.iflytek.inputmethod.plugin.type.upgradeplugin;

import android.os.Parcel;
import android.os.Parcelable;

final class UpgradeResponseMsgCreator implements Parcelable.Creator{
    @Override
    public final Object createFromParcel(Parcel source) {
     return new UpgradeResponseMsg(source);
    }

   @Override
   public final Object[] newArray(int size) {
        return new UpgradeResponseMsg[size];
   }
}
