/*
 * Binder interface for pushing a notice and its show flag. NoticeListenerStub implements it
 * locally and NoticeListenerProxy implements it across processes.
 */
package com.iflytek.inputmethod.service.assist.notice.listener;

import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;

public interface NoticeListener extends IInterface {
   void onNotice(NoticeItem item, boolean show) throws RemoteException;
}
