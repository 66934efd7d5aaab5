/*
 * Main-thread handler that finishes assist installs. It unpacks a ServiceRequest from each
 * message, shows the matching toast or launches an activity through the dispatcher's dialog host,
 * and then reports to the original SyncListener. Message 1 comes from DictInstallTask, 2 from
 * DownloadResultCallback, 3 from the dispatcher itself and 4 from HotDictDownloadTask.
 */
package com.iflytek.inputmethod.input.controller2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

/**
 * Assist service handler
 * 
 */
final class AssistResultHandler extends Handler
{
     /**
      * Held weakly so queued messages do not keep the dispatcher alive; once it is collected,
      * pending messages are dropped and their callbacks never fire.
      */
     private WeakReference<AssistActionDispatcher> dispatcherRef;

    public AssistResultHandler(AssistActionDispatcher dispatcher)
    {
        super(Looper.getMainLooper());
        dispatcherRef = new WeakReference<AssistActionDispatcher>(dispatcher);
    }

    @Override
    public final void handleMessage(Message msg)
    {
         AssistActionDispatcher dispatcher = dispatcherRef.get();
        if (dispatcher != null)
        {
             ServiceRequest serviceData = null;
            switch (msg.what)
            {
            case 1:
                serviceData = (ServiceRequest) msg.obj;
                // priority carries the install result: 0 on success and 255 on failure, as set by
                // DictInstallTask.
                if (serviceData.priority == 0)
                {
                    dispatcher.smartModel.isReady();
                    dispatcher.inputDataSource
                            .isSelectionValid(35);
                    dispatcher.dialogHost
                            .showToastTip(R.string.message_downlaod_stroke_complete);
                } else
                {
                    dispatcher.dialogHost
                            .showToastTip(R.string.message_downlaod_stroke_install_error);
                }
                // Reported as event type 5 with the raw result code, whichever toast was shown.
                serviceData.action.onFileEvent(5,
                        serviceData.subtitle, serviceData.category,
                        serviceData.priority);
                break;
            case 2:
                serviceData = (ServiceRequest) msg.obj;
                // Only success gets a toast here; a failure reaches the callback without any
                // toast.
                if (serviceData.priority == 0)
                    dispatcher.dialogHost
                            .showToastTip(R.string.district_lexicon_install_success);
                serviceData.action.onFileEvent(2, serviceData.subtitle,
                        serviceData.category, serviceData.priority);
                break;
            case 4:
                serviceData = (ServiceRequest) msg.obj;
                serviceData.action.onFileEvent(
                        6,
                        serviceData.subtitle, serviceData.category,
                        serviceData.priority);
                break;
            case 3:
                serviceData = (ServiceRequest) msg.obj;
                Bundle extra = new Bundle();
                // FILE_PATH carries the dispatcher's fileName and URL_PATH its condition, as
                // packed in dispatchAction case 13.
                extra.putString("FILE_PATH", serviceData.category);
                extra.putString("URL_PATH", serviceData.subtitle);
                dispatcher.dialogHost.startActivityForResult(extra, 7168);
                // Reports 0 as soon as the activity is launched, not when its result comes back.
                serviceData.action.onFileEvent(
                        13,
                        serviceData.subtitle, serviceData.category, 0);
            }
        }
    }
}
