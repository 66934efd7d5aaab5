/*
 * Receiving side of the notice listener binder. Subclasses implement onNotice, the constructor
 * attaches this object under the descriptor, and onTransact unpacks code 1 into an onNotice call.
 * asInterface returns the local object itself when the binder lives in the same process, and
 * otherwise a NoticeListenerProxy that marshals the calls.
 */
package com.iflytek.inputmethod.service.assist.notice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;

public abstract class NoticeListenerStub extends Binder implements NoticeListener {
   public NoticeListenerStub() {
      this.attachInterface(this, "com.iflytek.inputmethod.service.assist.notice.interfaces.INoticeListener");
   }

   public static NoticeListener asInterface(IBinder binder) {
      NoticeListener listener;
      if(binder == null) {
         listener = null;
      } else {
         // Finding a local interface under the descriptor means no marshalling is needed; any
         // other binder is wrapped in a proxy.
         IInterface local = binder.queryLocalInterface("com.iflytek.inputmethod.service.assist.notice.interfaces.INoticeListener");
         if(local != null && local instanceof NoticeListener) {
            listener = (NoticeListener)local;
         } else {
            listener = new NoticeListenerProxy(binder);
         }
      }

      return listener;
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean result;
      switch(code) {
      case 1:
         // Reads in the order NoticeListenerProxy writes: the descriptor, the presence flag, the
         // item, then the show flag. enforceInterface fails on a parcel written for another
         // descriptor.
         data.enforceInterface("com.iflytek.inputmethod.service.assist.notice.interfaces.INoticeListener");
         NoticeItem item;
         if(data.readInt() != 0) {
            item = NoticeItem.CREATOR.createFromParcel(data);
         } else {
            item = null;
         }

         this.onNotice(item, data.readInt() != 0);
         reply.writeNoException();
         result = true;
         break;
      // This code is answered by writing the descriptor string. Any other unknown code falls
      // through to Binder's own handling.
      case 1598968902:
         reply.writeString("com.iflytek.inputmethod.service.assist.notice.interfaces.INoticeListener");
         result = true;
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }

      return result;
   }
}
