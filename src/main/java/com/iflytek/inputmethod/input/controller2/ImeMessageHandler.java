/*
 * Main-looper handler that holds its ImeManager weakly. Message 1 shows a notice, with msg.obj as
 * the optional NoticeItem and arg1 equal to 1 marking that the notice came from a notification.
 */
package com.iflytek.inputmethod.input.controller2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;

import java.lang.ref.WeakReference;

/**
 * ImeManager handler
 * 
 */
final class ImeMessageHandler extends Handler
{
    /**
     * Held weakly so queued messages do not keep the manager alive; messages that arrive after it
     * is collected are ignored.
     */
    private WeakReference<ImeManager> managerRef;

    public ImeMessageHandler(ImeManager manager)
    {
        super(Looper.getMainLooper());
        managerRef = new WeakReference<ImeManager>(manager);
    }

    @Override
    public final void handleMessage(Message msg)
    {
         ImeManager manager = managerRef.get();
        if (manager != null)
        {
            switch (msg.what)
            {
            case 1:
                // obj may be null, in which case showNotice receives a null item.
                NoticeItem noticeItem = null;
                if (msg.obj != null)
                    noticeItem = (NoticeItem) msg.obj;
                boolean fromNotification = false;
                if (msg.arg1 == 1)
                    fromNotification = true;
                ImeManager.showNotice(manager, noticeItem, fromNotification);
                break;
            }
        }
    }

}
