package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.Context;

import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.ClientInfoListener;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;

/**
 * Feeds input events to the app-use collection (LogMessageHandler over CoreDataStorage and
 * CoreDataNetInteraction).
 */
public final class CoreDataCollector implements LogListener {
    private final LogMessageHandler handler;

    public CoreDataCollector(Context context, DeviceInfoProvider deviceInfo, OperationManager operationManager,
                             ClientInfoListener listener) {
        handler = new LogMessageHandler(new CoreDataStorage(context), new CoreDataNetInteraction(context, operationManager));
        handler.setResultListener(listener);
        handler.scheduleLog(null, true);
    }

    @Override
    public void onRecord(String packageName, int inputType, int imeOptions) {
        handler.sendMessage(handler.obtainMessage(LogMessageHandler.MSG_SCHEDULE_LOG, packageName));
    }

    @Override
    public void onFlush() {
        handler.sendEmptyMessage(LogMessageHandler.MSG_PROCESS_BLC_SCENE);
    }

    @Override
    public void onEvent(StatusInfo status) {
        handler.scheduleLog(null, false);
    }

    @Override
    public void onStop() {
        handler.sendMessage(handler.obtainMessage(LogMessageHandler.MSG_SCHEDULE_FILTER_TAG, null));
    }

    @Override
    public void onRefresh() {
        handler.sendEmptyMessage(LogMessageHandler.MSG_PROCESS_BLC_SCENE);
    }
}
