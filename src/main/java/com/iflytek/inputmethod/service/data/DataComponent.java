/*
 * Declares the collaborators a data component hands to its handlers: operation service, input
 * callback, device info provider, download controller and log callback. EmojiListHandler takes its
 * log callback from getDataListener.
 */
package com.iflytek.inputmethod.service.data;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;

public interface DataComponent {
    OperationService getBlcConfig();

    ImeCallback getInputManager();

    DeviceInfoProvider getExternalManager();

    DownloadController getDownloadManager();

    LogCallback getDataListener();
}
