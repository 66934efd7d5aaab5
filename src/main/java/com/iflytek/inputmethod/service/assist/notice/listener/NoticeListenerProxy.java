/*
 * Sends onNotice calls to a remote listener by writing them into a Parcel and transacting code 1
 * on the held binder. NoticeListenerStub reads them back in the same layout.
 */
package com.iflytek.inputmethod.service.assist.notice.listener;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;

final class NoticeListenerProxy implements NoticeListener {
   private IBinder remote;

   NoticeListenerProxy(IBinder remote) {
      this.remote = remote;
   }

   public final IBinder asBinder() {
      return this.remote;
   }

   public final void onNotice(NoticeItem item, boolean show) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.iflytek.inputmethod.service.assist.notice.interfaces.INoticeListener");
         // A leading 1 or 0 marks whether an item follows, which lets a null item cross the
         // binder. The show flag follows as 1 or 0.
         if(item != null) {
            data.writeInt(1);
            item.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         int showFlag;
         if(show) {
            showFlag = 1;
         } else {
            showFlag = 0;
         }

         data.writeInt(showFlag);
         this.remote.transact(1, data, reply, 0);
         // Rethrows any exception the remote side wrote into the reply. The finally block recycles
         // both parcels whether or not it throws.
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }
}
