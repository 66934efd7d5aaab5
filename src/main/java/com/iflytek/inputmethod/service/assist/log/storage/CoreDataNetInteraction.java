package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.Context;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ClientInfoResult;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationResultFactory;

/**
 * The server side of app-use collection: sends the client info (BLC 47, the installed apps) and
 * hands the server's answer to the listener.
 */
final class CoreDataNetInteraction implements ResultCallback {
    private static final int TYPE_CLIENT_INFO = 47;
    private static final long MIN_INTERVAL = 3600000L;

    private final Context context;
    private final OperationTask task;
    private ClientConfigListener listener;
    private long pendingRequest = -1;
    private long lastRequestTime;

    CoreDataNetInteraction(Context context, OperationManager operationManager) {
        this.context = context.getApplicationContext();
        this.task = operationManager.createTask(this, false);
    }

    void setListener(ClientConfigListener listener) {
        this.listener = listener;
    }

    /** Sends the client info when online, none is pending and the last one is an hour old (a config answer skips the wait). */
    void checkUpload(boolean recorded, boolean configured) {
        long now = System.currentTimeMillis();
        if (pendingRequest > 0 || !NetworkUtils.isAnyNetworkConnected(context)
                || !configured && (!recorded || now - lastRequestTime < MIN_INTERVAL)) {
            return;
        }
        lastRequestTime = now;
        pendingRequest = task.requestClientInfo(null, AppInfoCodec.getAppInfoBytes(context), null);
    }

    void processBlcScene() {
        checkUpload(false, true);
    }

    void processInputLog(long tick, boolean foreground) {
        checkUpload(foreground, false);
    }

    void processJpfbLog() {
        checkUpload(true, false);
    }

    @Override
    public void onOperationResult(int errorCode, String result, long requestId, int type) {
        if (requestId != pendingRequest || type != TYPE_CLIENT_INFO) {
            return;
        }
        pendingRequest = -1;
        BasicInfo info = result == null ? null : OperationResultFactory.parseResult(type, result);
        if (listener != null) {
            listener.onClientInfo(errorCode, info instanceof ClientInfoResult ? (ClientInfoResult) info : null);
        }
    }
}
