/*
 * Adapter given to DictInstaller that moves its completion onto the main looper by posting message
 * 2 with the URL, file name and result code.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;

/**
 * Forwards install results to the result handler
 * 
 */
final class DownloadResultCallback implements SyncListener
{
    final AssistActionDispatcher dispatcher;
    final SyncListener callback;

    DownloadResultCallback(AssistActionDispatcher sd, SyncListener callback)
    {
        dispatcher = sd;
        this.callback = callback;
    }

    @Override
    public final void onFileEvent(int type, String url, String fileName, int resultCode)
    {
        ServiceRequest msgData = new ServiceRequest();
        msgData.subtitle = url;
        msgData.category = fileName;
        msgData.action =  callback;
        msgData.priority = resultCode;
        dispatcher.resultHandler.sendMessage(dispatcher.resultHandler.obtainMessage(2, msgData));
    }
}
