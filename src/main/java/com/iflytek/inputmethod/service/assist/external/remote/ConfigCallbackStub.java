/*
 * Receiving end of ConfigCallback over Binder. A subclass implements onSuccess and onFailure.
 * onTransact checks the interface token and sends code 1 to onSuccess and code 2 to onFailure, the
 * same codes ConfigCallbackProxy transmits. asInterface returns the local stub or wraps a remote
 * binder in a proxy.
 */
package com.iflytek.inputmethod.service.assist.external.remote;

public abstract class ConfigCallbackStub extends android.os.Binder implements ConfigCallback
{
    /**
     * Construct the stub and attach it to the interface.
     */
    public ConfigCallbackStub()
    {
        // The descriptor must equal the token ConfigCallbackProxy writes, or the enforceInterface
        // calls in onTransact reject its transactions.
        this.attachInterface(this, "com.iflytek.inputmethod.service.assist.external.intrfaces.IIGetConfigCallBack");
    }

    /**
     * Cast an IBinder object into an ConfigCallback interface, generating
     * a proxy if needed.
     */
    public static ConfigCallback asInterface(android.os.IBinder obj)
    {
        // A null binder maps to a null callback rather than a proxy.
        if((obj == null))
        {
            return null;
        }
        // A same-process binder returns this stub itself, so onSuccess and onFailure run as direct
        // calls without parceling.
        android.os.IInterface iin = obj.queryLocalInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IIGetConfigCallBack");
        if (((iin != null) && (iin instanceof ConfigCallback)))
        {
            return ((ConfigCallback) iin);
        }
        return new ConfigCallbackProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
        String descriptor = "com.iflytek.inputmethod.service.assist.external.intrfaces.IIGetConfigCallBack";
        switch (code)
        {
            case 1:
                // Reads and checks the token the proxy wrote with writeInterfaceToken; a mismatch
                // throws SecurityException before onSuccess runs.
                data.enforceInterface(descriptor);
                this.onSuccess();
                // Reached only after onSuccess returns normally; it lets the proxy's readException
                // return without throwing.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(descriptor);
                this.onFailure();
                reply.writeNoException();
                return true;
            case android.os.IBinder.INTERFACE_TRANSACTION:
            {
                reply.writeString(descriptor);
                return true;
            }
        }
        // Codes other than 1, 2 and the interface query go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
