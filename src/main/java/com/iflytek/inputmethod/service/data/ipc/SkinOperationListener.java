package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Skin and layout operation results that the main service sends to the settings screens.
 */
public interface SkinOperationListener extends IInterface {
    void onSkinToggle(String name, boolean state) throws RemoteException;

    void onSkinOperation(String name, int code, String message) throws RemoteException;

    void onSkinEnabled(boolean enabled) throws RemoteException;

    void onSkinChanged(boolean enabled, int mode) throws RemoteException;
}
