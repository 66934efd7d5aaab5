/*
 * Server-side base for IAitalkSetListener: subclasses implement setValue, reset and setMode, and
 * onTransact decodes incoming transactions into those calls. asInterface gives a caller either the
 * local object or an AitalkSetListenerProxy.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AitalkSetListenerStub extends Binder
  implements IAitalkSetListener
{
  private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener";

  public AitalkSetListenerStub()
  {
    // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the same
    // process.
    attachInterface(this, DESCRIPTOR);
  }

  public static IAitalkSetListener asInterface(IBinder obj)
  {
    if (obj == null) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    // An in-process binder yields the object itself, avoiding parcel marshalling; anything else is
    // wrapped in a proxy.
    if ((iin == null) || (!(iin instanceof IAitalkSetListener)))
      iin = new AitalkSetListenerProxy(obj);
    return ((IAitalkSetListener)iin);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean result;
    switch (code)
    {
    case 1:
      // Rejects a transaction whose interface token differs from DESCRIPTOR.
      data.enforceInterface(DESCRIPTOR);
      setValue(data.readInt());
      reply.writeNoException();
      result = true;
      break;
    case 2:
      data.enforceInterface(DESCRIPTOR);
      reset();
      reply.writeNoException();
      result = true;
      break;
    case 3:
      data.enforceInterface(DESCRIPTOR);
      setMode(data.readInt());
      reply.writeNoException();
      result = true;
      break;
    // IBinder.INTERFACE_TRANSACTION
    case 1598968902:
      reply.writeString(DESCRIPTOR);
      result = true;
      break;
    default:
      // Unknown codes go to Binder's default handling.
      result = super.onTransact(code, data, reply, flags);
    }
    return result;
  }
}
