/*
 * Background job that installs a stroke package from a file path and posts the outcome to the
 * dispatcher's result handler as message 1, which shows a toast and calls back on the main thread.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.inputmethod.input.stroke.StrokePackageManager;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;

/**
 * Installs a stroke package
 * 
 */
final class DictInstallTask implements Runnable
{
    final  String path;
    final SyncListener callback;
    final  AssistActionDispatcher dispatcher;
    final String name;

    DictInstallTask(AssistActionDispatcher sd, String path, SyncListener callback, String name)
    {
        dispatcher = sd;
        this.path = path;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void run()
    {
        boolean result = StrokePackageManager.installPackage(path,
                dispatcher.context.getApplicationContext());
        ServiceRequest dialogData = new ServiceRequest();
        // The boolean is mapped to the shared result codes: 0 for installed and 255 for failed.
        dialogData.priority = (result ? 0 : 255);
        dialogData.action =  callback;
        dialogData.category = path;
        // subtitle holds the dispatcher's condition string, which the handler passes back to the
        // callback unchanged.
        dialogData.subtitle = name;
        dispatcher.resultHandler.sendMessage(dispatcher.resultHandler.obtainMessage(1, dialogData));
    }
}
