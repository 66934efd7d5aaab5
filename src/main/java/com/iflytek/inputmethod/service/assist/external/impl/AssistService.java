/*
 * Android service that wires together device info, logging, download tracking, operation requests
 * and notices, exposes them through an AssistBinder, and turns download events into statistics
 * records. onCreate builds the objects in dependency order and onDestroy detaches the binder,
 * listeners and callback lists again. Every non-null start intent is handed to AssistHandler as an
 * action plus extras. Download state changes arrive through onStateChanged and onTaskUpdate, which
 * build maps with DownloadReporter and pass non-empty ones to the LogMessageSender.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.iflytek.inputmethod.multiprocess.AssistReceiver;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;
import com.iflytek.inputmethod.service.assist.blc.entity.ClientInfoResult;
import com.iflytek.inputmethod.service.assist.blc.entity.AppInfoList;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListener;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.download.DownloadInstallLogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadReporter;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserver;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadHandleManager;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadReportListener;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.cache.LogFacade;
import com.iflytek.inputmethod.service.assist.log.cache.LogMessageSender;
import com.iflytek.inputmethod.service.assist.log.cache.LogServiceFacade;
import com.iflytek.inputmethod.service.assist.log.interfaces.ClientInfoListener;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeManager;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeCallback;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListener;

import java.util.HashMap;

public class AssistService extends Service implements DownloadReportListener, ClientInfoListener {

    public Context context = this;

    // --------------------------------------------------
    // 管理器对象
    AssistHandler assistHandler;

    // 通信层相关
    DeviceInfoProvider assistInfo;

    /**
     * Created in onCreate together with assistInfo and passed to OperationManager, AssistHandler
     * and OperationTask.
     */
    UrlAddressHelper deviceInfo;
    /**
     * 客户信息回调.
     */
    private ResultCallback clientInfoListener = new ItemBroadcaster(this);

    // 日志相关
    LogFacade logSender;
    LogMessageSender logger;
    private AssistReceiver networkReceiver;
    // --------------------------------------------------

    // 下载相关
    LogServiceFacade logUploader;
    DownloadHandleManager downloadManager;
    RemoteCallbackList<DownloadTaskObserver> downloadCallbacks;
    // --------------------------------------------------

    // 客户端信息相关
    OperationTask blcManager;
    RemoteCallbackList<OperationResultListener> blcCallbacks;
    // --------------------------------------------------

    // 消息推送相关
    NoticeManager noticeManager;
    RemoteCallbackList<NoticeListener> noticeCallbacks;
    // --------------------------------------------------
    private NoticeCallback noticeListener = new NoticeBroadcaster(this);

    // 服务的绑定对象
    private AssistBinder binder;


    private SettingsReadyHandler delayedStarter;
    private DownloadInstallLogHelper downloadTask;

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化通信层相关对象
        assistInfo = new LocalAssistInfo(this);
        deviceInfo = new UrlAddressHelper(this);
        OperationManager operationManager = new OperationManager(this, assistInfo, deviceInfo);

        // 初始化日志相关对象
        logger = new LogMessageSender(this, assistInfo, operationManager, this);
        // OperationManager is created before the logger, which needs it, so the logger is handed
        // back through setLogger afterwards.
        operationManager.setLogger(logger);

        // 管理器对象
        assistHandler = new AssistHandler(this, assistInfo, deviceInfo, logger, operationManager);

        // 初始化日志接口 ， 和接口对象
        logSender = new LogFacade(logger);
        logUploader = new LogServiceFacade(logger);


        // 使用网络激活广播激活服务
        networkReceiver = new AssistReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes; the receiver is unregistered in onDestroy.
        registerReceiver(networkReceiver, networkFilter);

        // 初始化下载管理器监听器对象
        downloadCallbacks = new RemoteCallbackList<DownloadTaskObserver>();
        downloadManager = new DownloadHandleManager(this, this);

        // 初始化BLC客户端信息监听器对象
        blcCallbacks = new RemoteCallbackList<OperationResultListener>();
        // OperationTask reports client info through clientInfoListener, which was built from this
        // service at field initialisation.
        blcManager = new OperationTask(clientInfoListener, assistInfo, deviceInfo, logger,
                false);

        // 初始化消息推送管理器监听器对象
        noticeCallbacks = new RemoteCallbackList<NoticeListener>();
        noticeManager = assistHandler.getNoticeManager();
        // The listener set here is cleared with setListener(null) in onDestroy.
        noticeManager.setListener(noticeListener);

        // 初始化远程连接对象
        binder = new AssistBinder((byte) 0);
        // The binder gets this service here and null in onDestroy.
        binder.setService(this);

        downloadTask = new DownloadInstallLogHelper(getApplicationContext(), assistInfo, logSender);

        delayedStarter = new SettingsReadyHandler();
        // Posts message 1 with a 30 ms delay; onDestroy removes it if it has not been handled yet.
        delayedStarter.sendEmptyMessageDelayed(1, 30);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all queued messages first keeps the delayed message from being handled after
        // destruction.
        delayedStarter.removeCallbacksAndMessages(null);

        binder.setService(null);

        downloadManager.destroy();

        blcCallbacks.kill();

        noticeCallbacks.kill();
        noticeManager.setListener(null);

        downloadCallbacks.kill();
        downloadManager.registerListener((DownloadObserver) null);

        // 注销网络激活广播消息接收者对象
        unregisterReceiver(networkReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent when it restarts the service, so only non-null intents
        // reach the handler.
        if (null != intent) {
            // 拦截所有广播事件，预先进行处理
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            assistHandler.onBroadcast(action, extras);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onClientInfo(ClientInfoResult clientInfo) {
        AppInfoList itemList = clientInfo.getItemList();
        // A result with no item list triggers no request.
        if (null != itemList) {
            assistHandler.requestAppSug(itemList.getItems());
        }
    }

    /**
     * 回调函数，用于触发统计事件.
     */
    @Override
    public final void onStateChanged(int state, String identify, int id) {

        // Only these seven states produce a package record; state 3, for example, is ignored.
        switch (state) {
            case 1:
            case 2:
            case 5:
            case 7:
            case 9:
            case 14:
            case 15:
                sendStatistics(DownloadReporter.buildPackageStat(state, identify, id, getAssistUrl(), null));
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Returns the uuid from assistInfo, or null before onCreate has set it.
     */
    private String getAssistUrl() {
        return assistInfo == null ? null : assistInfo.getUuid();
    }

    private void sendStatistics(HashMap<String, String> map) {
        if (null != map && !map.isEmpty()) {
            // Records go out with type 1 here; only the notice map in the task type 9 branch is
            // written with type 11.
            logger.recordMap(1, map);
        }
    }

    @Override
    public final void onTaskUpdate(int type, int state, String url, Bundle extras) {
        String hostUrl = getAssistUrl();
        HashMap<String, String> map = null;

        // Type 1 records one start map; type 2 records a notice map and then a finish map; type 9
        // records two notice maps and a fail map and forwards progress; type 10 only forwards
        // progress; any other type records nothing.
        switch (type) {
            case 1:
                map = DownloadReporter.buildStartStat(state, url, hostUrl, extras);
                break;
            case 2:
                map = DownloadReporter.buildNoticeStat(state, false, "FT38001", extras);
                sendStatistics(map);

                map = DownloadReporter.buildFinishStat(state, url, hostUrl, extras);
                break;
            case 9:
                map = DownloadReporter.buildNoticeStat(state, true, "FD03002", extras);
                // This notice map is recorded with type 11 directly instead of going through
                // sendStatistics.
                if (null != map && !map.isEmpty()) {
                    logger.recordMap(11, map);
                }

                map = DownloadReporter.buildNoticeStat(state, true, "FT38001", extras);
                sendStatistics(map);

                map = DownloadReporter.buildFailStat(state, url, hostUrl, extras);

                downloadTask.handleDownloadProgress2(type, state, extras);
                break;
            case 10:

                // Case 10 has no break and falls into default, returning before the final
                // sendStatistics.
                downloadTask.handleDownloadProgress2(type, state, extras);
            default:
                return;
        }

        // Reached only from cases 1, 2 and 9; a null or empty map is skipped inside
        // sendStatistics.
        sendStatistics(map);
    }
}
