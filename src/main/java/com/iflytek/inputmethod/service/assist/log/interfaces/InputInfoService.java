package com.iflytek.inputmethod.service.assist.log.interfaces;

import android.graphics.Rect;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder form of StatusInfo: the input process answers the assist process's questions about the input session.
 */
public interface InputInfoService extends IInterface {
    String getLocale() throws RemoteException;
    int getWidth() throws RemoteException;
    int getSkinId() throws RemoteException;
    int getDensity() throws RemoteException;
    int getTheme() throws RemoteException;
    int getHeight() throws RemoteException;
    Rect getWindowBounds() throws RemoteException;
    int getOrientation() throws RemoteException;
    int getUserLevel() throws RemoteException;
    String getVersionName() throws RemoteException;
    int getFontSize() throws RemoteException;
    int getKeyboardHeight() throws RemoteException;
    int getRetryCount() throws RemoteException;
    String getDeviceModel() throws RemoteException;
    int getPlatform() throws RemoteException;
    String getOsVersion() throws RemoteException;
    int getAppVersionCode() throws RemoteException;
    boolean isOnline() throws RemoteException;
}
