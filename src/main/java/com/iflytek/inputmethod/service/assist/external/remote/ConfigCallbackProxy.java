/*
 * Sending side of ConfigCallback over Binder. Each call fills a pooled Parcel with the interface
 * token and makes a blocking transaction whose code ConfigCallbackStub maps back to the same
 * method. It then rethrows any exception the remote side reported.
 */
package com.iflytek.inputmethod.service.assist.external.remote;

final class ConfigCallbackProxy implements ConfigCallback
{
    /**
     * The remote binder that every transaction goes through; asBinder returns it unchanged.
     */
    private android.os.IBinder remote;

    ConfigCallbackProxy(android.os.IBinder from)
    {
        remote = from;
    }

    @Override
    public final android.os.IBinder asBinder()
    {
        return remote;
    }

    @Override
    public final void onSuccess() throws android.os.RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.assist.external.intrfaces.IIGetConfigCallBack");
            // Flag 0 makes a two-way call, so this thread waits until the remote onSuccess has
            // returned.
            this.remote.transact(1/* onSuccess */, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; a normal reply passes
            // through silently.
            reply.readException();
        } finally
        {
            // The finally block returns both pooled Parcels even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onFailure() throws android.os.RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.assist.external.intrfaces.IIGetConfigCallBack");
            // Code 2 is what ConfigCallbackStub dispatches to onFailure.
            this.remote.transact(2/*onFailure*/, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
