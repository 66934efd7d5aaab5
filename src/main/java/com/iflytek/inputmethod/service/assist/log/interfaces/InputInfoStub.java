package com.iflytek.inputmethod.service.assist.log.interfaces;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of InputInfoService, and the proxy another process uses to call it.
 */
public abstract class InputInfoStub extends Binder implements InputInfoService {
    private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoService";

    public InputInfoStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static InputInfoService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof InputInfoService) {
            return (InputInfoService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getLocale());
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getWidth());
                return true;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getSkinId());
                return true;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getDensity());
                return true;
            }
            case 5: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getTheme());
                return true;
            }
            case 6: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getHeight());
                return true;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                Rect r = getWindowBounds();
                if (r == null) {
                    reply.writeInt(0);
                } else {
                    reply.writeInt(1);
                    r.writeToParcel(reply, 0);
                }
                return true;
            }
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getOrientation());
                return true;
            }
            case 9: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getUserLevel());
                return true;
            }
            case 10: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getVersionName());
                return true;
            }
            case 11: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getFontSize());
                return true;
            }
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getKeyboardHeight());
                return true;
            }
            case 13: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getRetryCount());
                return true;
            }
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getDeviceModel());
                return true;
            }
            case 15: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getPlatform());
                return true;
            }
            case 16: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getOsVersion());
                return true;
            }
            case 17: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(getAppVersionCode());
                return true;
            }
            case 18: {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(isOnline() ? 1 : 0);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static final class Proxy implements InputInfoService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getLocale() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getWidth() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getSkinId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(3, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getDensity() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(4, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getTheme() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(5, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getHeight() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(6, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public Rect getWindowBounds() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(7, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0 ? Rect.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getOrientation() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(8, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getUserLevel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(9, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String getVersionName() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(10, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getFontSize() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(11, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getKeyboardHeight() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(12, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getRetryCount() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(13, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String getDeviceModel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(14, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getPlatform() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(15, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String getOsVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(16, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getAppVersionCode() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(17, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isOnline() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(18, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
